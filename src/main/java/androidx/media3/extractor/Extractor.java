/*
 * Declares the contract for parsers that take data from a DefaultExtractorInput and deliver it to
 * an ExtractorOutput given at init, answering with a boolean from sniff and an int from read, and
 * repositioning through seek; the interface enforces no call order.
 */
package androidx.media3.extractor;

import androidx.media3.common.ParserException;
import androidx.media3.datasource.AssetDataSource$AssetDataSourceException;
import androidx.media3.datasource.ContentDataSource$ContentDataSourceException;
import androidx.media3.datasource.FileDataSource$FileDataSourceException;
import androidx.media3.datasource.HttpDataSource$HttpDataSourceException;
import androidx.media3.datasource.RawResourceDataSource$RawResourceDataSourceException;
import androidx.media3.datasource.UdpDataSource$UdpDataSourceException;

import com.belsavo.util.PseudoRandom;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

public interface Extractor {
    /**
     * Extractor$_CC supplies a default returning an empty immutable list.
     */
    List getSniffFailureDetails();

    Extractor getUnderlyingImplementation();

    void init(ExtractorOutput output);

    int read(DefaultExtractorInput input, PseudoRandom seekPosition) throws IOException;

    void release();

    void seek(long position, long timeUs);

    /**
     * Each data-source exception type is declared separately, alongside ParserException,
     * EOFException and InterruptedIOException.
     */
    boolean sniff(DefaultExtractorInput input) throws ParserException, AssetDataSource$AssetDataSourceException,
            ContentDataSource$ContentDataSourceException, FileDataSource$FileDataSourceException,
            HttpDataSource$HttpDataSourceException, RawResourceDataSource$RawResourceDataSourceException,
            UdpDataSource$UdpDataSourceException, EOFException, InterruptedIOException;
}
