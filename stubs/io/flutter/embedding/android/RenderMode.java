// Stand-in for Flutter's host views: how a Flutter view is drawn.
package io.flutter.embedding.android;

public enum RenderMode { texture }
