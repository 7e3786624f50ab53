/*
 * Encrypts and decrypts files and strings through Hello.enc and Hello.dec, keyed with two values
 * from DeviceInfoCache: info keys 1 and 2 for files, 3 and 4 for strings. Encrypted files begin
 * with an 11-byte marker. encryptFile adds it through prependHeader, and readEncryptedFile strips
 * it before any encrypt or decrypt, so Hello.dec only ever sees the bytes Hello.enc produced.
 * Strings travel as Base64 text. One eagerly built instance serves every caller, and its stream
 * fields are shared between calls.
 */
package com.ralsadex.mhs.phone.hello;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.ralsadex.mhs.android.tools.DeviceInfoCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hello安全加解密代理类
 */
public class HelloCrypto
{
    private static HelloCrypto instance = new HelloCrypto();
    /**
     * Shared by every call on the singleton: decryptFileBytes assigns inputStream, and encryptFile
     * and decryptFile assign outputStream, so each call replaces what an earlier call left there.
     */
    FileInputStream inputStream = null;
    FileOutputStream outputStream = null;

    /** 私有化构造方法 */
    private HelloCrypto()
    {
    }

    /**
     * 获取HelloCrypto对象
     */
    public static HelloCrypto getInstance()
    {
        return instance;
    }

    /**
     * 读取文件内容，若有文件头则去掉文件头
     * @param path 文件路径
     */
    public byte[] readEncryptedFile(final String path)
    {
        byte[] fileBytes = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bout = null;
        try
        {
            fis = new FileInputStream(path);

            bout = new ByteArrayOutputStream(1000);
            byte[] temp = new byte[1000];
            // Reads at most 11 bytes, the marker's length, into the start of temp before they are
            // compared.
            fis.read(temp,0,11);
            String headStr = new String(temp,0,11);
            // Example: a 111-byte file that starts with the marker yields 100 bytes, while the
            // same file without the marker yields all 111.
            if(headStr.equals("NASstd15610")){
                int size = 0;
                while ((size = fis.read(temp)) != -1)
                {
                    bout.write(temp, 0, size);
                }
            }else{
                // With no marker, the 11 bytes already consumed are real data, so they are written
                // first to keep the file whole.
                bout.write(temp, 0, 11);
                int size = 0;
                while ((size = fis.read(temp)) != -1)
                {
                    bout.write(temp, 0, size);
                }
            }
            fis.close();
            bout.close();
            // Taking the bytes after close works because closing a ByteArrayOutputStream leaves
            // its buffer intact.
            fileBytes = bout.toByteArray();

        }
        catch (Exception e)
        {
            // Any failure, such as a missing file, is only printed, and the method then returns
            // null.
            e.printStackTrace();
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (bout != null)
            {
                try
                {
                    bout.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return fileBytes;
    }


    /**
     * 文件加密操作，使用Hello安全组件
     * 
     * @param context  上下文
     */
    public void encryptFile(Context context, String fromPath, String toPath) throws Exception {
    // Exceptions are rethrown, so the caller learns when encryption or writing fails.
    try{
        DeviceInfoCache deviceInfoCache = DeviceInfoCache.getInstance();

        // The source goes through readEncryptedFile, so a marker already on it is dropped before
        // encryption and the output carries exactly one marker.
        byte[] helloBytes = readEncryptedFile(fromPath);


        String imeiStr = deviceInfoCache.getInfo(context, 1);
        String osv = deviceInfoCache.getInfo(context, 2);
        byte[] dataIn = helloBytes;

        byte[] dataOut = Hello.enc(context, imeiStr, osv, dataIn);

        // Output layout is the 11 marker bytes followed by the ciphertext; for example, 500
        // encrypted bytes become a 511-byte file.
        byte[] finalBytes = prependHeader(dataOut);

        // The output replaces any bytes already in toPath.
        outputStream = new FileOutputStream(toPath,false);
        outputStream.write(finalBytes);
        outputStream.close();
      }catch (Exception e){
        throw e;
      }
    }
    /**
     * 文件解密操作，使用Hello安全组件
     *
     * @param context  上下文
     */
    public void decryptFile(Context context,String fromPath,String toPath) throws Exception
    {
        DeviceInfoCache deviceInfoCache = DeviceInfoCache.getInstance();
        byte[] helloBytes = readEncryptedFile(fromPath);
        String imeiStr = deviceInfoCache.getInfo(context, 1);
        String osv = deviceInfoCache.getInfo(context, 2);

        byte[] dataIn = helloBytes;

        // Uses info keys 1 and 2, the same pair encryptFile uses, on bytes whose marker has
        // already been removed.
        byte[] dataOut = Hello.dec(context, imeiStr, osv, dataIn);
        // 解密之后的dataOut即为原始数组
        outputStream = new FileOutputStream(toPath,true);
        // Appends to toPath; failures propagate to the caller.
        outputStream.write(dataOut);
        outputStream.close();
    }
    /**
     * 文件解密操作，使用Hello安全组件
     *
     * @param context  上下文
     */
    public byte[] decryptFileBytes(Context context,String fromPath) throws Exception
    {
        inputStream = new FileInputStream(fromPath);
        DeviceInfoCache deviceInfoCache = DeviceInfoCache.getInstance();
        byte[] helloBytes = readEncryptedFile(fromPath);
        String imeiStr = deviceInfoCache.getInfo(context, 1);
        String osv = deviceInfoCache.getInfo(context, 2);

        byte[] dataIn = helloBytes;

        // Same steps as decryptFile, but the decrypted bytes are returned instead of written.
        byte[] dataOut = Hello.dec(context, imeiStr, osv, dataIn);
        // 解密之后的dataOut即为原始数组
        return dataOut;
    }


    // 添加文件头
    private byte[] prependHeader(byte[] orDate){
        byte[] dataHead = "NASstd15610".getBytes();
        byte[] resultDate = null;
        byte[] headbs = "NASstd15610".getBytes();

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The result length is always 11 plus orDate.length, and orDate must be non-null.
        output.write(headbs, 0, headbs.length);
        output.write(orDate, 0, orDate.length);
        resultDate = output.toByteArray();

        return resultDate;
    }

    public void saveBitmap(Bitmap bitmap,String savePath) {
        File myCaptureFile = new File(savePath);
        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(myCaptureFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bos == null) {
            return;
        }
        // Written as JPEG at quality 100, so any alpha channel is lost; a path that cannot be
        // opened leaves nothing written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        try {
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] bitmapToBytes(Bitmap bitmap){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Same JPEG, quality-100 encoding as saveBitmap, but kept in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();


    }

    public String encryptString(Context context,String orString){
        if(null == orString){
            return null;
        }
        byte[] oriData = orString.getBytes();
        String encryptString = "";
        DeviceInfoCache deviceInfoCache = DeviceInfoCache.getInstance();
        // Strings use info keys 3 and 4, a different pair from the file methods, and decryptString
        // must read the same pair.
        String imeiStr = deviceInfoCache.getInfo(context, 3);
        String osv = deviceInfoCache.getInfo(context, 4);

        byte[] finalData = Hello.enc(context,imeiStr,osv,oriData);

        // Base64.DEFAULT wraps the text with line breaks, which the decode in decryptString
        // accepts.
        encryptString = Base64.encodeToString(finalData, Base64.DEFAULT);

        return encryptString;
    }

    public String decryptString(Context context,String encString){
        if(null == encString){
            return null;
        }
        // Invalid Base64 throws IllegalArgumentException here, outside the try, so it reaches the
        // caller.
        byte[] encData = Base64.decode(encString, Base64.DEFAULT);

        String  decResultString="";
        // 解密失败时使用Base64解码后的数据
        byte[] oriData = encData;

        try {
            DeviceInfoCache deviceInfoCache = DeviceInfoCache.getInstance();
            String imeiStr = deviceInfoCache.getInfo(context, 3);
            String osv = deviceInfoCache.getInfo(context, 4);
            // If Hello.dec throws, the exception is swallowed and the Base64-decoded bytes are
            // turned into the returned text unchanged.
            oriData = Hello.dec(context,imeiStr,osv,encData);
        } catch (Exception e) {

        }
        decResultString = new String(oriData);

        return decResultString;
    }

}
