// Stand-in for the ad mediation SDK (not rebuilt): an image that the ad server asks to keep cached for a budget.
package com.meishu.amys.data.model;

public class BudgetImages {
    public String budgetKey;
    public String imgUrl;
}
