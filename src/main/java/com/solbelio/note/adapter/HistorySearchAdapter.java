/*
 * Binds search history strings to rows of item_search_history, showing each string in keywords_tv.
 */
package com.solbelio.note.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solbelio.note.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HistorySearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HistorySearchAdapter(@Nullable List<String> data) {
        // The list may be null.
        super(R.layout.item_search_history, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String commonModel) {
        helper.setText(R.id.keywords_tv, commonModel);

    }
}
