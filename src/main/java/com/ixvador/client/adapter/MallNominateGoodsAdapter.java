package com.ixvador.client.adapter;

import android.content.Context;

import com.ixvador.client.R;

import java.util.ArrayList;

/**
 * "Guess you like" grid of the home page: the hot goods cards in the grid's card layout;
 * a tap opens the goods detail.
 */
public class MallNominateGoodsAdapter extends MallHotGoodsAdapter {

    public MallNominateGoodsAdapter(Context mContext, ArrayList resData) {
        super(mContext, resData, R.layout.item_mall_nominate_goods);
    }
}
