package jp.co.braravo.tcode;

import java.util.HashMap;

import jp.co.braravo.tcode.common.SubCellType;
import jp.co.braravo.tcode.common.TCodeFormat;

/**
 * <p>A class which wraps decoded T-Code data.</p>
 */
public class TCodeResult {

    /**
     * The map is stored and returned as given, so later changes by either the caller or a reader
     * of getTexts() show through this result.
     */
    protected final HashMap<Integer, String> texts;
    protected final TCodeFormat tcodeFormat;
    protected final SubCellType subCellType;
    protected final int dataGroups;

    /**
     * @param texts      contents
     * @param tcodeFormat TCodeFormat
     * @param subCellType SubCellType
     * @param dataGroups  Group number
     */
    public TCodeResult(HashMap<Integer,String> texts,
                       TCodeFormat tcodeFormat,
                       SubCellType subCellType,
                       int dataGroups) {
        // No argument is checked; null texts, format or sub cell type are kept as is.
        this.texts = texts;
        this.tcodeFormat = tcodeFormat;
        this.subCellType = subCellType;
        this.dataGroups = dataGroups;
    }

    /**
     * @return raw text encoded
     */
    public HashMap<Integer, String> getTexts() {
        return texts;
    }

    /**
     * @return TCodeFormat object
     */
    public TCodeFormat getTcodeFormat() {
        return tcodeFormat;
    }

    /**
     * @return SubCellType
     */
    public SubCellType getSubCellType() {
        return subCellType;
    }

    /**
     * @return dataGroups
     */
    public int getDataGroups() {
        return dataGroups;
    }
}
