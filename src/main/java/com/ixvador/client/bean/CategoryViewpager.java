/*
 * Mutable JSON model of a second-level category with its own id, parentId, name and picture path,
 * all settable by the parser.
 */
package com.ixvador.client.bean;

/**
 * 商品分类（二级）：category.php 里 CategoryTab.list 的元素（fastjson 解析）。
 */
public class CategoryViewpager {
    /**
     * Boxed ids stay null when the keys are missing.
     */
    private Integer id;
    private Integer parentId;
    private String cateName;
    private String catePicture;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCatePicture() {
        return catePicture;
    }

    public void setCatePicture(String catePicture) {
        this.catePicture = catePicture;
    }
}
