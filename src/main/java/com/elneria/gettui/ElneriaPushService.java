/*
 * Registers a PushService subclass from the com.igexin push SDK, with no code of its own.
 */
package com.elneria.gettui;

import com.igexin.sdk.PushService;

public class ElneriaPushService extends PushService {
}
