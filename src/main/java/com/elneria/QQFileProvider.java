/*
 * Subclasses the AndroidX FileProvider without adding any behaviour of its own.
 */
package com.elneria;

import androidx.core.content.FileProvider;

public class QQFileProvider extends FileProvider{
}
