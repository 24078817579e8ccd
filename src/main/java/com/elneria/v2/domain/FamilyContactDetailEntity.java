package com.elneria.v2.domain;

/**
 * The contact that a friend's or an invitation's detail screen shows (the screens declare it and
 * read their data from the intent).
 */
public class FamilyContactDetailEntity {
}
