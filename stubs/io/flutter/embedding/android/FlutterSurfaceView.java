// Stand-in for Flutter's host views: the surface a Flutter view draws on (never made here).
package io.flutter.embedding.android;

public class FlutterSurfaceView {
}
