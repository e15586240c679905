package com.ixvador.client.fragment.mine;

/**
 * The user's unpaid orders grouped by shop: MyorderAllFragment with orderTag "daifukuan".
 */
public class MyorderDaifukuanFragment extends MyorderAllFragment {

    @Override
    protected String orderTag() {
        return "daifukuan";
    }
}
