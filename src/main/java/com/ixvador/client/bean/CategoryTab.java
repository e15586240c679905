/*
 * Mutable JSON model of a first-level category: id, display name and second-level list, all with
 * setters so the parser can fill them; CategoryTabAdapter displays cateName.
 */
package com.ixvador.client.bean;

import java.util.List;

/**
 * 商品分类（一级）：category.php 的 data 元素，CategoryGoodsActivity 用 fastjson 解析，
 * list 为该分类下的二级分类。
 */
public class CategoryTab {
    private Integer id;
    private String cateName;
    /**
     * Stays null when the element has no list key.
     */
    private List<CategoryViewpager> list;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<CategoryViewpager> getList() {
        return list;
    }

    public void setList(List<CategoryViewpager> list) {
        this.list = list;
    }
}
