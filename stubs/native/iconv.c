/* Stand-in for ZBar's iconv library (libiconv.so), which the scan screens load before using ZBar:
   the ZBar replacement in stubs/net/sourceforge/zbar decodes through zxing core and calls nothing
   here, so the library only has to load. */
