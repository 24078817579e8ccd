// Replacement for ZBar's SymbolSet (net.sourceforge.zbar): the codes found in the last scan.
package net.sourceforge.zbar;

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}
