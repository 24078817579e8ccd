/*
 * Declares a single method that receives a boolean state for a view pager.
 */
package com.elneria.browserlibrary;

public interface IWebViewPager
{
   public void setViewPager(boolean state);
}
