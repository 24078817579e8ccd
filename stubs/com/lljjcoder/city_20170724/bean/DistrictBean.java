// Replacement for the city picker's district (com.lljjcoder.city_20170724.bean): none is chosen when only province and city show.
package com.lljjcoder.city_20170724.bean;

public class DistrictBean {
}
