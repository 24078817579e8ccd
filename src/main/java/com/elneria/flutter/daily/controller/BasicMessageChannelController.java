/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.elneria.flutter.daily.controller;

public class BasicMessageChannelController {
}
