/*
 * Reads an InputStream to its end in 4096-byte chunks and returns all the bytes as one array. The
 * stream is not closed here, so the caller still owns it.
 */
package com.obdario.live.utils;

import org.apache.commons.io.output.StringBuilderWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

public class StreamUtils {
    // 静态初始化：构造一次换行输出，结果未被使用
    static {
        char separatorChar = File.separatorChar;
        StringBuilderWriter writer = new StringBuilderWriter(4);
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println();
        writer.toString();
        printWriter.close();
    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bis = new ByteArrayOutputStream();
        long size = 0;
        int read;
        byte[] b = new byte[4096];
        // read returns -1 only at end of stream, and a read of 0 bytes just loops again. An empty
        // stream yields a zero-length array.
        while ((read = inputStream.read(b)) != -1) {
            bis.write(b, 0, read);
            size += read;
        }
        if (size >= Integer.MAX_VALUE) {
            // 超出 int 范围时不做处理
        }
        return bis.toByteArray();
    }
}
