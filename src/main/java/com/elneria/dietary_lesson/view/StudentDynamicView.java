/*
 * Smaller callback contract with only DietView's network-error, dynamic-data and error-code
 * callbacks, not related to it by inheritance.
 */
package com.elneria.dietary_lesson.view;

import com.elneria.dietary_lesson.bean.StudentDynamicBean;

public interface StudentDynamicView {

    void onNetworkError();

    void onBottomDynamic(StudentDynamicBean bottomDynamic);

    void onError(String err_code);
}
