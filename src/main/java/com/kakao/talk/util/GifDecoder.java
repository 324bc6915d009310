/*
 * Decodes a GIF byte stream into full-canvas ARGB_4444 bitmaps, one per image, each paired with
 * its delay in milliseconds. read resets state and parses the header and global color table, then
 * decodeFrames walks the block stream: extensions set per-frame timing, transparency and loop
 * count, and each image descriptor is LZW-decoded into the shared pixels buffer and composited
 * onto the earlier result according to the previous frame's disposal method. Errors are recorded
 * in status rather than thrown, and the decode loop checks it to stop early. After read, frames
 * are fetched by index, and clear recycles their bitmaps.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;

import com.kakao.talk.log.AppLogger;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

public final class GifDecoder {
    /**
     * Holds one data sub-block; 256 bytes cover the largest size a single length byte can
     * announce.
     */
    protected byte[] block;
    protected int blockSize;
    private File file;
    /**
     * Color tables are always 256 ARGB entries long whatever their declared size; entries past the
     * declared size stay 0.
     */
    protected int[] globalColorTable;
    protected int[] localColorTable;
    /**
     * LZW dictionary holding each code's prefix code and last byte, sized for the 4096 codes a
     * 12-bit code can name.
     */
    protected short[] prefix;
    protected byte[] suffix;
    /**
     * pixelStack collects one code's bytes in reverse so they pop out in order; pixels holds the
     * current frame's color indices and is reused across frames.
     */
    protected byte[] pixelStack;
    protected byte[] pixels;

    protected Vector frames;
    protected int frameCount;
    protected int frameHeight;
    protected int frameLeft;
    protected int frameTop;
    protected int frameWidth;

    protected Bitmap currentImage;
    protected int disposalMethod;
    protected int delay;
    protected int height;
    protected int width;
    /**
     * 0 while decoding goes well, 1 on malformed or truncated data, 2 when read is given no
     * stream.
     */
    protected int status;
    protected InputStream inputStream;
    protected int globalColorTableSize;

    protected boolean globalColorTableFlag;
    protected int backgroundIndex;
    protected int backgroundColor;
    protected int lastBackgroundColor;
    protected int pixelAspect;
    protected boolean localColorTableFlag;
    protected boolean interlaceFlag;
    /** Set while a view animates this GIF. */
    public boolean animating;
    protected int localColorTableSize;
    protected boolean transparencyFlag;
    protected int transparentIndex;
    protected int reserved;

    /**
     * Placement, disposal method and background color of the previous frame, kept so the next
     * frame can dispose of it before drawing.
     */
    protected int lastDisposalMethod;
    protected Bitmap lastFrame;
    protected int lastFrameLeft;
    protected int lastFrameTop;
    protected int lastFrameWidth;
    protected int lastFrameHeight;
    /**
     * The current image's local table if it has one, otherwise the global table.
     */
    protected int activeColorTable[];
    /**
     * Set from a NETSCAPE2.0 extension; stays 1 when the stream has none.
     */
    protected int loopCount;

    public GifDecoder() {
        transparencyFlag = false;
        reserved = 0;
        block = new byte[256];
        blockSize = 0;
        disposalMethod = 0;
        lastDisposalMethod = 0;
        delay = 0;
        loopCount = 1;
    }

    /**
     * Returns frame n's stored delay in milliseconds and also leaves it in the delay field; n must
     * be a valid frame index.
     */
    public final int getDelay(int n) {
        delay = -1;
        delay = ((GifFrame) frames.elementAt(n)).delay;
        return delay;
    }

    public final int getFrameCount() {
        return frameCount;
    }

    /**
     * An out-of-range index, or frames already released by clear, is logged and yields null
     * instead of throwing.
     */
    public final Bitmap getFrame(int n) {
        Bitmap image;
        try {
            image = ((GifFrame) frames.elementAt(n)).image;
        } catch (Exception e) {
            AppLogger.error("frame:%s, image:%s, e : %s", new Object[]{frames, null, e});
            image = null;
        }
        return image;
    }

    /**
     * Resets frames and color tables so one instance can decode a new stream, and returns the
     * final status.
     */
    public final int read(InputStream inputStream) {
        status = 0;
        frameCount = 0;
        frames = new Vector();
        globalColorTable = null;
        localColorTable = null;
        if (inputStream != null) {
            this.inputStream = inputStream;
            readHeader();
            if (!hasError()) {
                decodeFrames();
                if (frameCount < 0) {
                    status = 1;
                }
            }
        } else {
            status = 2;
        }
        try {
            inputStream.close();
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return status;
        }
    }

    private boolean hasError() {
        return status != 0;
    }

    /**
     * Returns the next byte as 0-255, or -1 once the stream has ended; a read failure sets status
     * 1 and returns 0.
     */
    private int readByte() {
        try {
            return inputStream.read();
        } catch (Exception e) {
            status = 1;
            return 0;
        }
    }

    /**
     * Reads one length-prefixed sub-block into block and returns the number of bytes read; a
     * length of 0 (the terminator) or end of stream returns 0 without reading, and a short read
     * sets status 1.
     */
    private int readBlock() {
        int n = 0;
        blockSize = readByte();
        if (blockSize > 0) {
            int count;
            try {
                while (n < blockSize && (count = inputStream.read(block, n, blockSize - n)) != -1) {
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (n < blockSize) {
                status = 1;
            }
        }
        return n;
    }

    /**
     * Reads n RGB triples and packs each as opaque ARGB, e.g. bytes 255, 128, 0 become 0xFFFF8000;
     * when a single read returns fewer than 3n bytes, status becomes 1 and null is returned.
     */
    private int[] readColorTable(int n) {
        int count = 0;
        int[] dest = null;
        byte[] buffer = new byte[(n * 3)];
        try {
            count = inputStream.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count < buffer.length) {
            status = 1;
        } else {
            dest = new int[256];
            int i = 0;
            int j = 0;
            while (i < n) {
                int r = buffer[j++] & 255;
                int g = buffer[j++] & 255;
                int b = buffer[j++] & 255;
                dest[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return dest;
    }

    /**
     * Dispatches on each block introducer until the trailer (59) or an error: 33 starts an
     * extension, 44 an image descriptor, stray zero bytes are skipped and any other byte sets
     * status 1.
     */
    private void decodeFrames() {
        boolean done = false;
        while (!done && !hasError()) {
            switch (readByte()) {
                case 0:
                    continue;
                case 33:
                    switch (readByte()) {
                        case 249: {
                            // graphic control extension
                            readByte();
                            // The byte just skipped is the extension's fixed length; bits 2-4 of
                            // this packed byte give the disposal method and bit 0 the transparency
                            // flag. Disposal 0 is treated as 1, so the next frame starts from this
                            // one.
                            int packed = readByte();
                            disposalMethod = (packed & 28) >> 2;
                            if (disposalMethod == 0) {
                                disposalMethod = 1;
                            }
                            transparencyFlag = (packed & 1) != 0;
                            // The delay is stored in hundredths of a second, so 5 becomes 50 ms;
                            // the last readByte consumes the block terminator.
                            delay = readShort() * 10;
                            transparentIndex = readByte();
                            readByte();
                            continue;
                        }
                        case 255: {
                            // Reads the application identifier sub-block, whose first 11 bytes are
                            // compared below.
                            readBlock();
                            String app = "";
                            for (int n = 0; n < 11; n++) {
                                app = app + (char) block[n];
                            }
                            if (app.equals("NETSCAPE2.0")) {
                                // NETSCAPE2.0 carries the loop count; every other application
                                // extension is skipped whole.
                                readNetscapeExtension();
                                continue;
                            }
                            skipBlock();
                            continue;
                        }
                        default:
                            // Every other extension label is skipped sub-block by sub-block.
                            skipBlock();
                            continue;
                    }
                case 44: {
                    // Image descriptor: position and size are little-endian shorts within the
                    // logical screen.
                    frameLeft = readShort();
                    frameTop = readShort();
                    frameWidth = readShort();
                    frameHeight = readShort();
                    int packed = readByte();
                    localColorTableFlag = (packed & 128) != 0;
                    interlaceFlag = (packed & 64) != 0;
                    // The low three bits n give 2 << n entries, e.g. 7 gives 256 and 0 gives 2.
                    localColorTableSize = 2 << (packed & 7);
                    // At end of stream readShort returns -1, so the negative checks also catch a
                    // truncated descriptor; the product check keeps the pixel count within int
                    // range.
                    if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
                            || (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
                        status = 1;
                    }
                    if (localColorTableFlag) {
                        localColorTable = readColorTable(localColorTableSize);
                        activeColorTable = localColorTable;
                    } else {
                        activeColorTable = globalColorTable;
                        // With no local table, a background index equal to the transparent index
                        // makes the background fill transparent (0).
                        if (backgroundIndex == transparentIndex) {
                            backgroundColor = 0;
                        }
                    }
                    int savedColor = 0;
                    if (activeColorTable == null) {
                        status = 1;
                    }
                    // The transparent entry is zeroed for this frame only, because compositing
                    // skips color 0; the saved color is put back after the frame is stored.
                    boolean maskTransparent = transparencyFlag && activeColorTable != null
                            && transparentIndex >= 0 && transparentIndex < activeColorTable.length;
                    if (maskTransparent) {
                        savedColor = activeColorTable[transparentIndex];
                        activeColorTable[transparentIndex] = 0;
                    }
                    if (!hasError()) {
                        // LZW decoding of the image data
                        int pixelCount = frameWidth * frameHeight;
                        // The LZW buffers persist across frames and streams; pixels is reallocated
                        // only when a larger frame arrives.
                        if (pixels == null || pixels.length < pixelCount) {
                            pixels = new byte[pixelCount];
                        }
                        if (prefix == null) {
                            prefix = new short[4096];
                        }
                        if (suffix == null) {
                            suffix = new byte[4096];
                        }
                        if (pixelStack == null) {
                            pixelStack = new byte[4097];
                        }
                        // LZW minimum code size; above 11 the first code width would exceed the 12
                        // bits the tables are sized for.
                        int dataSize = readByte();
                        if (dataSize < 0 || dataSize > 11) {
                            status = 1;
                            continue;
                        }
                        // E.g. a minimum size of 2 gives clear code 4, end code 5, first free code
                        // 6 and 3-bit codes with mask 7.
                        int clear = 1 << dataSize;
                        int endOfInformation = clear + 1;
                        int nextAvailable = clear + 2;
                        int oldCode = -1;
                        int codeSize = dataSize + 1;
                        int codeMask = (1 << codeSize) - 1;
                        // Root codes stand for their own byte value.
                        for (int code = 0; code < clear; code++) {
                            prefix[code] = 0;
                            suffix[code] = (byte) code;
                        }
                        int pixelIndex = 0;
                        int top = 0;
                        int first = 0;
                        int datum = 0;
                        int count = 0;
                        int bits = 0;
                        int decoded = 0;
                        int blockIndex = 0;
                        while (decoded < pixelCount) {
                            int code;
                            // New codes are read only when the stack of pending output bytes is
                            // empty.
                            if (top == 0) {
                                // Each new byte is placed above the bits already held and codes
                                // are taken from the low end, so codes are packed least
                                // significant bit first across sub-block boundaries.
                                if (bits < codeSize) {
                                    if (count == 0) {
                                        count = readBlock();
                                        // A missing or empty sub-block ends the data early; the
                                        // remaining pixels are filled with 0 below.
                                        if (count <= 0) {
                                            break;
                                        }
                                        blockIndex = 0;
                                    }
                                    datum += (block[blockIndex] & 255) << bits;
                                    bits += 8;
                                    blockIndex++;
                                    count--;
                                    continue;
                                }
                                code = datum & codeMask;
                                datum >>= codeSize;
                                bits -= codeSize;
                                // A code beyond the next free slot is not yet defined, and the end
                                // code finishes the frame data.
                                if (code > nextAvailable || code == endOfInformation) {
                                    break;
                                }
                                // The clear code resets the code width and dictionary and makes
                                // the next code a fresh start.
                                if (code == clear) {
                                    codeSize = dataSize + 1;
                                    codeMask = (1 << codeSize) - 1;
                                    nextAvailable = clear + 2;
                                    oldCode = -1;
                                    continue;
                                }
                                // The first code after a clear is a root and is emitted directly.
                                if (oldCode == -1) {
                                    pixelStack[top] = suffix[code];
                                    top++;
                                    oldCode = code;
                                    first = code;
                                    continue;
                                }
                                int stackTop;
                                int current;
                                // A code equal to the next free slot is not yet in the table: its
                                // string is the previous code's string plus that string's first
                                // byte.
                                if (code == nextAvailable) {
                                    pixelStack[top] = (byte) first;
                                    stackTop = top + 1;
                                    current = oldCode;
                                } else {
                                    stackTop = top;
                                    current = code;
                                }
                                // Follows prefix links down to a root, pushing each suffix, so the
                                // bytes sit reversed on the stack.
                                while (current > clear) {
                                    pixelStack[stackTop] = suffix[current];
                                    current = prefix[current];
                                    stackTop++;
                                }
                                first = suffix[current] & 255;
                                // Once all 4096 codes are used, no entry is added and decoding of
                                // this frame stops.
                                if (nextAvailable >= 4096) {
                                    break;
                                }
                                pixelStack[stackTop] = (byte) first;
                                top = stackTop + 1;
                                // The new entry is the previous code's string extended by the
                                // current string's first byte.
                                prefix[nextAvailable] = (short) oldCode;
                                suffix[nextAvailable] = (byte) first;
                                nextAvailable++;
                                // The code width grows when the next free code reaches a power of
                                // two, e.g. at 8 with mask 7 it becomes 4 bits with mask 15, up to
                                // 12 bits.
                                if ((nextAvailable & codeMask) == 0 && nextAvailable < 4096) {
                                    codeSize++;
                                    codeMask += nextAvailable;
                                }
                            } else {
                                // While bytes remain on the stack no code is consumed; reusing
                                // oldCode leaves the previous code unchanged by the assignment at
                                // the loop end.
                                code = oldCode;
                            }
                            top--;
                            pixels[pixelIndex] = pixelStack[top];
                            decoded++;
                            pixelIndex++;
                            oldCode = code;
                        }
                        // Pixels that the data never reached get index 0.
                        for (; pixelIndex < pixelCount; pixelIndex++) {
                            pixels[pixelIndex] = (byte) 0;
                        }
                        // Consumes any remaining sub-blocks and the terminator so the next block
                        // introducer is read in step.
                        skipBlock();
                        if (!hasError()) {
                            frameCount++;
                            // Each output bitmap covers the whole logical screen and starts fully
                            // transparent.
                            int[] td = new int[(width * height)];
                            // Disposal follows the previous frame's method; with 0, as before the
                            // first frame, the canvas stays blank.
                            if (lastDisposalMethod > 0) {
                                // Method 3 restores the frame drawn before the previous one: for
                                // the third frame frameCount is 3, n is 1 and frame index 0 is
                                // used; for the second frame there is none, so the canvas starts
                                // blank.
                                if (lastDisposalMethod == 3) {
                                    int n = frameCount - 2;
                                    if (n > 0) {
                                        lastFrame = getFrame(n - 1);
                                    } else {
                                        lastFrame = null;
                                    }
                                }
                                if (lastFrame != null) {
                                    lastFrame.getPixels(td, 0, width, 0, 0, width, height);
                                    // Method 2 keeps the copied result but fills the previous
                                    // frame's rectangle with its background color, or with 0 when
                                    // the current frame has transparency.
                                    if (lastDisposalMethod == 2) {
                                        // restore the previous frame's area to the background
                                        int fillColor = 0;
                                        if (!transparencyFlag) {
                                            fillColor = lastBackgroundColor;
                                        }
                                        for (int row = 0; row < lastFrameHeight; row++) {
                                            int y = lastFrameTop + row;
                                            // Rows below the canvas and columns past its right
                                            // edge are clipped.
                                            if (y >= height) {
                                                break;
                                            }
                                            int start = (y * width) + lastFrameLeft;
                                            int end = start + Math.min(lastFrameWidth, width - lastFrameLeft);
                                            for (; start < end; start++) {
                                                td[start] = fillColor;
                                            }
                                        }
                                    }
                                }
                            }
                            int pass = 1;
                            int inc = 8;
                            int iline = 0;
                            for (int i = 0; i < frameHeight; i++) {
                                int line = i;
                                // Interlaced rows are stored in four passes (start 0 step 8, start
                                // 4 step 8, start 2 step 4, start 1 step 2); for 10 rows the order
                                // is 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
                                if (interlaceFlag) {
                                    if (iline >= frameHeight) {
                                        pass++;
                                        switch (pass) {
                                            case 2:
                                                iline = 4;
                                                break;
                                            case 3:
                                                iline = 2;
                                                inc = 4;
                                                break;
                                            case 4:
                                                iline = 1;
                                                inc = 2;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    line = iline;
                                    iline += inc;
                                }
                                line += frameTop;
                                if (line < height) {
                                    int rowStart = width * line;
                                    int dx = rowStart + frameLeft;
                                    int maxx = dx + frameWidth;
                                    if (width + rowStart < maxx) {
                                        maxx = width + rowStart;
                                    }
                                    // The source row follows storage order i, while the
                                    // destination line follows the interlace mapping.
                                    int sx = i * frameWidth;
                                    while (dx < maxx) {
                                        int index = pixels[sx] & 255;
                                        int color = activeColorTable[index];
                                        // Color 0, which covers the masked transparent entry and
                                        // table slots past the declared size, leaves the canvas
                                        // pixel underneath unchanged.
                                        if (color != 0) {
                                            td[dx] = color;
                                        }
                                        dx++;
                                        sx++;
                                    }
                                }
                            }
                            // ARGB_4444 stores 4 bits per channel, half the memory of ARGB_8888.
                            currentImage = Bitmap.createBitmap(td, width, height, Bitmap.Config.ARGB_4444);
                            frames.addElement(new GifFrame(currentImage, delay));
                            if (maskTransparent) {
                                activeColorTable[transparentIndex] = savedColor;
                            }
                            // Saved for the next frame's disposal; the graphic control values are
                            // reset so a frame without its own extension gets defaults.
                            lastDisposalMethod = disposalMethod;
                            lastFrameLeft = frameLeft;
                            lastFrameTop = frameTop;
                            lastFrameWidth = frameWidth;
                            lastFrameHeight = frameHeight;
                            lastFrame = currentImage;
                            lastBackgroundColor = backgroundColor;
                            disposalMethod = 0;
                            transparencyFlag = false;
                            delay = 0;
                            localColorTable = null;
                        }
                    }
                    continue;
                }
                case 59:
                    done = true;
                    continue;
                default:
                    status = 1;
                    continue;
            }
        }
    }

    /**
     * Checks only that the 6-byte signature starts with GIF, then reads the logical screen size,
     * the packed flags (bit 7 global table, low 3 bits its size), the background index and the
     * aspect byte.
     */
    private void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id = id + ((char) readByte());
        }
        if (id.startsWith("GIF")) {
            width = readShort();
            height = readShort();
            if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
                status = 1;
                return;
            }
            int n = readByte();
            globalColorTableFlag = (n & 128) != 0;
            globalColorTableSize = 2 << (n & 7);
            backgroundIndex = readByte();
            pixelAspect = readByte();
            if (globalColorTableFlag && !hasError()) {
                globalColorTable = readColorTable(globalColorTableSize);
                // The background color is taken only when the index lies within the table;
                // otherwise the field keeps its earlier value.
                if (globalColorTable != null && backgroundIndex >= 0 && backgroundIndex < globalColorTable.length) {
                    backgroundColor = globalColorTable[backgroundIndex];
                }
                return;
            }
            return;
        }
        status = 1;
    }

    /**
     * Reads sub-blocks until the terminator or an error; a sub-block whose first byte is 1 carries
     * the loop count as a little-endian short in its next two bytes.
     */
    private void readNetscapeExtension() {
        do {
            readBlock();
            if (block[0] == (byte) 1) {
                loopCount = (block[1] & 255) | ((block[2] & 255) << 8);
            }
            if (blockSize <= 0) {
                return;
            }
        } while (!hasError());
    }

    /**
     * Little-endian with the first byte low, so bytes 0x2C, 0x01 give 300.
     */
    private int readShort() {
        return readByte() | (readByte() << 8);
    }

    /**
     * Discards sub-blocks until a zero length, end of stream or an error.
     */
    private void skipBlock() {
        do {
            readBlock();
            if (blockSize <= 0) {
                return;
            }
        } while (!hasError());
    }

    public final File getFile() {
        return file;
    }

    /**
     * Recycles every frame bitmap, then the current and last frame, logging any failure;
     * afterwards getFrame returns null until read is called again.
     */
    public final void clear() {
        if (frames != null) {
            int i;
            for (i = 0; i < frameCount; i++) {
                try {
                    ((GifFrame) frames.get(i)).image.recycle();
                } catch (Exception e) {
                    AppLogger.warn(e);
                }
            }
            try {
                currentImage.recycle();
                lastFrame.recycle();
            } catch (Exception e) {
                AppLogger.warn(e);
            }
            frames.clear();
            frames = null;
        }
    }
}
