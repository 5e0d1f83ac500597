/*
 * Converts byte arrays to and from uppercase hex strings, and runs a caller-supplied Cipher over
 * data in fixed-size chunks, joining the output of each chunk in order. The encrypt and decrypt
 * helpers pick the chunk size from the static key length, which is set to 512 here.
 */
package com.yy.udbauth.rsa;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import javax.crypto.Cipher;

public class RSAUtil
{
    /**
     * Key length in bits. Only 512 and 1024 map to their own block sizes; any other value falls
     * back to the 512-bit sizes.
     */
    private static int m_nKeyBitsLen = 512;
    
    public static String byte2hex(byte[] b)
    {
        StringBuilder sb = new StringBuilder();
        
        for (int n = 0; n < b.length; n++)
        {
            String stmp = Integer.toHexString(b[n] & 0xFF);
            
            // Pads one-digit values so each byte gives exactly two characters, e.g. 0x0A gives
            // "a", then "0a", then "0A" after uppercasing.
            sb.append((stmp.length() == 1) ? "0" : "").append(stmp);
        }
        
        return sb.toString().toUpperCase(Locale.getDefault());
    }
    
    /**
     * Each doFinal call takes at most nBlockSize input bytes; e.g. 120 bytes with block 53 become
     * chunks of 53, 53 and 14. Any cipher failure is wrapped in RSAException.
     */
    private static byte[] chunkBlock(Cipher encryptCipher, byte[] data, int nBlockSize) throws RSAException
    {
        try
        {
            int len = data.length;
            int start = 0;// 偏移量
            int posGet = 0;// 当前数据获取位置     
            byte[] cache;
            
            int chunkNum =0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 用于存放加密结果的缓冲区
            
            while (len - start > 0)
            { 
                if (len - start > nBlockSize)
                {
                    cache = encryptCipher.doFinal(data, start, nBlockSize);
                }
                else
                {
                    cache = encryptCipher.doFinal(data, start, len - start);
                }
                
                // 加密好的数据写入缓冲区
                bos.write(cache, 0, cache.length);
                chunkNum ++;
                // The offset moves by whole blocks, so start always equals the number of bytes
                // already consumed.
                posGet = chunkNum * nBlockSize;     //总共已经处理的数据长度
                start = posGet;
            }
            
            byte[] tmpArrary = bos.toByteArray(); 
            
            bos.close();
            
            return tmpArrary;
        }
        catch (Exception e)
        {
            throw new RSAException(e);
        }
    }
    
    public static byte[] chunkDecryptBlock(Cipher decryptCipher, byte[] data) throws RSAException
    {
        int nBlockSize;
        int nBitsLen = getKeyBitsLen();     //得到秘钥有效位长度
        // Decryption chunks equal the key size in bytes: 512 / 8 = 64.
        if(512 == nBitsLen){
            nBlockSize = 64;
        }else if(1024 == nBitsLen){
            nBlockSize = 128;
        }else{
            nBlockSize = 64;
        }
        
        return chunkBlock(decryptCipher,data,nBlockSize);
    }
    
    public static byte[] chunkEncryptBlock(Cipher encryptCipher,byte[] data) throws RSAException
    {
        int nBlockSize;
        int nBitsLen = getKeyBitsLen();
        if(512 == nBitsLen){
            // Encryption chunks are 11 bytes smaller than the key size: 64 - 11 = 53 and 128 - 11
            // = 117.
            nBlockSize = 53;
        }else if(1024 == nBitsLen){
            nBlockSize = 117;
        }else{
            nBlockSize = 53;
        }
        
        return chunkBlock(encryptCipher,data,nBlockSize);
    }
    
    /**
     * Only hex-decodes the text; no cipher is applied.
     */
    public static byte[] decrypt(String originalText)
    {
        return hex2byte(originalText);
    }
    
    /**
     * Only hex-encodes the bytes; no cipher is applied.
     */
    public static String encrypt(byte[] b)
    {
        return byte2hex(b);
    }
    
    public static int getKeyBitsLen()
    {
        return m_nKeyBitsLen;
    }
    
    public static byte[] hex2byte(String originalText)
    {
        if (originalText == null)
        {
            return null;
        }
        
        int nLen = originalText.length();
        
        // Null or odd-length input returns null, but non-hex characters still make parseInt throw.
        if ((nLen % 2) != 0)
        {
            return null;
        }
        
        int nArrayLen = nLen / 2;
        byte[] retByteArray = new byte[nArrayLen];
        
        for (int n = 0; n != nArrayLen; ++n)
        {
            // Each pair is parsed in base 16, e.g. "FF" gives 255, which the cast turns into byte
            // -1.
            retByteArray[n] = (byte) Integer.parseInt(originalText.substring(n * 2, n * 2 + 2), 16);
        }
        
        return retByteArray;
    }
}
