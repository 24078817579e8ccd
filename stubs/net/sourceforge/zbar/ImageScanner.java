// Replacement for ZBar's ImageScanner (net.sourceforge.zbar): decodes through zxing core, with no native code (ZBar's iconv library is the empty stubs/native/iconv.c).
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private SymbolSet results = new SymbolSet();

    /** The scan density settings of ZBar: zxing reads every row, whatever the value. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of codes found: 0 or 1. */
    public int scanImage(Image image) {
        results = new SymbolSet();
        if (image.data == null || image.cropWidth <= 0 || image.cropHeight <= 0) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                image.cropLeft, image.cropTop, image.cropWidth, image.cropHeight, false);
        try {
            results.add(new Symbol(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText()));
        } catch (ReaderException notFound) {
            return 0;
        } finally {
            reader.reset();
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    /** Frees the scanner: only the results are held here. */
    public void destroy() {
        results = new SymbolSet();
    }
}
