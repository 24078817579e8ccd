package com.elneria.model;

import java.io.Serializable;

/**
 * What the student chose to keep of the camp plan (selectStuKeep); carried with the play list.
 */
public class SelectStuKeepEntity implements Serializable {

}
