package jp.co.braravo.tcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.List;
import java.util.Map;

import jp.co.braravo.tcode.qrcode.TryDecodeResult;

/**
 * This interface defines the contract for decoding {@link BinaryBitmap} objects and extracting {@link TCodeResult}s from them
 */
public interface Reader {

    /**
     * Locates and decodes a TCode in an image.
     *
     * @param tryDecodeResults Representing a successful test decoding, from {@link Reader#tryDecode(BinaryBitmap)} or {@link Reader#tryDecode(BinaryBitmap, Map)}.
     * @param dataGroups       number of data cells with same data
     * @return a {@link TCodeResult} encapsulating the result of decoding a size color TCode
     * @throws NotFoundException      if either row or color size detection pattern is not detected
     * @throws ChecksumException      if an error is encountered
     * @throws FormatException        if a Color sub cell doesn't match the supported format
     * @throws Exception              if failed to initialize
     */
    public TCodeResult decode(List<TryDecodeResult> tryDecodeResults, int dataGroups) throws NotFoundException, ChecksumException, FormatException, Exception;

    /**
     * Locates and decodes a TCode in an image.
     *
     * @param tryDecodeResults Representing a successful test decoding, from {@link Reader#tryDecode(BinaryBitmap)} or {@link Reader#tryDecode(BinaryBitmap, Map)}.
     * @param hints            optional hints to supply to the decoder, or null
     * @param dataGroups       number of data cells with same data
     * @return a {@link TCodeResult} encapsulating the result of decoding a size color TCode
     * @throws NotFoundException        if a color size detection pattern is not detected
     * @throws ChecksumException        if an error is encountered
     * @throws FormatException          if a Color sub cell doesn't match the supported structure
     * @throws Exception                if failed to initialize
     */
    public TCodeResult decode(List<TryDecodeResult> tryDecodeResults, Map<DecodeHintType, ?> hints, int dataGroups) throws NotFoundException, ChecksumException, FormatException, Exception;

    /**
     * Resets any internal state the implementation has after a decode, to prepare it
     * for reuse.
     */
    public void reset();

    /**
     * Locates and decodes a color TCode in an image.
     *
     * @param image image to decode
     * @return a {@link TryDecodeResult} representing a successful test decoding
     * @throws NotFoundException     if an QRCode cannot be found
     * @throws ChecksumException     if a potential QRCode is found but cannot be decrypted by error-correction algorithms
     * @throws FormatException       if a potential size color TCode is found but cannot be decoded to the bitmap format method correspondence
     * @throws Exception
     */
    public TryDecodeResult tryDecode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException, Exception;

    /**
     * Locates and decodes a color TCode in an image.
     *
     * @param image image to decode
     * @param hints optional hints to supply to the decoder, or null
     * @return a {@link TryDecodeResult} representing a successful test decoding
     * @throws NotFoundException     if an QRCode cannot be found
     * @throws ChecksumException     if a potential QRCode is found but cannot be decrypted by error-correction algorithms
     * @throws FormatException       if a potential size color TCode is found but cannot be decoded to the bitmap format method correspondence
     * @throws Exception
     */
    public TryDecodeResult tryDecode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException, Exception;
}
