/*
 * Keeps cached files in one directory, either under the app cache directory or on external
 * storage, naming each file by the MD5 of a caller-supplied name. A writer can fill the ".temp"
 * companion from getTempFile and then publish it with commitTempFile, while getFile, getFilePath
 * and fileExists resolve the same hashed name.
 */
package com.ralleren.gamebox.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class FileCache {

    private File dir;

    /**
     * Creates the directory and any missing parents when absent; the result of mkdirs is not
     * checked.
     */
    public FileCache(Context cx, boolean isInternal, String folder) {
        if (isInternal) {
            String dirPath = cx.getCacheDir().getPath();
            dir = new File(dirPath, folder);
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), cx
                    .getPackageName() + "/" + folder);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public boolean deleteFile(String name) {
        String md5=Md5Util.md5(name);
        File f = new File(dir, md5);
        return f.delete();
    }

    /**
     * Matches exceptFileNames against the raw on-disk names, which are MD5 hashes, so callers must
     * pass hashed names; a null list deletes every listed file.
     */
    public void deleteAllExcept(final List<String> exceptFileNames){
        FileFilter fileFilter=new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name=pathname.getName();
                if(exceptFileNames!=null&&name!=null){
                    for(String fileName:exceptFileNames){
                        if(name.equals(fileName)){
                            return false;
                        }
                    }
                }
                return true;
            }
        };
        File[] files=dir.listFiles(fileFilter);
        if(files!=null){
            try {
                for(File file:files){
                    file.delete();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public File getFile(String name) {
        String md5=Md5Util.md5(name);
        return new File(dir, md5);
    }

    public String getFilePath(String name) {
        String md5=Md5Util.md5(name);
        return dir +"/"+md5;
    }

    public File getTempFile(String name) {
        String md5=Md5Util.md5(name)+".temp";
        return new File(dir, md5);
    }

    public boolean fileExists(String name) {
        String md5=Md5Util.md5(name);
        return new File(dir, md5).exists();
    }

    /**
     * Renames the temp file for name onto its final hashed name; returns false when the rename
     * fails, for example when no temp file exists.
     */
    public boolean commitTempFile(String name){
        String md5=Md5Util.md5(name);
        String md5Temp=md5+".temp";
        File finalFile = new File(dir, md5);
        File tempFile=new File(dir,md5Temp);
        return tempFile.renameTo(finalFile);
    }
}
