package com.elneria.dietary_lesson.bean;

import com.elneria.model.community.AffectionBaseEntity;

/**
 * 学员动态：空页面数据类
 */

public class StudentDynamicEmptyBean extends AffectionBaseEntity {
}
