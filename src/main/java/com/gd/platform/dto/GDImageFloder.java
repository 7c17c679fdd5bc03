/*
 * Describes one image folder for display: its path, the path of its first image, its name and how
 * many images it holds. Every field is set and read through plain getters and setters. Nothing
 * here checks that the count matches the folder or that the paths exist.
 */
package com.gd.platform.dto;

//自定义对象 实现每一个文件夹的功能
public class GDImageFloder {

    //当前文件夹路径
    private String dirPath;
    //文件夹第一张图片路径
    private String topImagePath;
    //文件夹名称
    private String folderName;
    //文件夹中图片数量
    private int imageCounts;


    //当前文件夹路径get方法
    public String getDirPath() {
        return dirPath;
    }

    //当前文件夹路径set方法
    public void setDirPath( String dirPath ) {
        this.dirPath = dirPath;
    }

    //文件夹中第一张图片路径get方法
    public String getTopImagePath() {
        return topImagePath;
    }

    //文件夹中第一张图片路径set方法
    public void setTopImagePath( String topImagePath ) {
        this.topImagePath = topImagePath;
    }

    //当前文件夹名称get方法
    public String getFolderName() {
        return folderName;
    }

    //当前文件夹名称set方法
    public void setFolderName( String folderName ) {
        this.folderName = folderName;
    }

    //当前文件夹中图片数量get方法
    public int getImageCounts() {
        return imageCounts;
    }

    //当前文件夹中图片数量set方法
    public void setImageCounts( int imageCounts ) {
        this.imageCounts = imageCounts;
    }

}
