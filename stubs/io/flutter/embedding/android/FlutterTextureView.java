// Stand-in for Flutter's host views: the texture a Flutter view draws on (never made here).
package io.flutter.embedding.android;

public class FlutterTextureView {
}
