/*
 * Feeds a RecyclerView with product rows, each showing a product name and an apply button whose
 * tap goes to the listener given at construction. The adapter keeps its own list of product
 * entries. setData replaces that list with one reply's entries, addData appends another page and
 * clear empties it. Each of these calls notifyDataSetChanged, so every visible row rebinds.
 * onBindViewHolder reads the entry at the row's position and wires the button to that entry.
 */
package com.ixritia.zpoolp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritia.zpoolp.entity.CashBusProductEntity;

import java.util.ArrayList;
import java.util.List;

import res.R;

/**
 * Product rows: the name and an apply button.
 */
public class CashBusHotProductListAdapter extends RecyclerView.Adapter<CashBusHotProductListAdapter.Holder> {

    public interface OnApplyClickListener {
        void onApplyClick(CashBusProductEntity.DataBean model);
    }

    private final Context context;
    private final OnApplyClickListener listener;
    private final List<CashBusProductEntity.DataBean> list = new ArrayList<>();

    public CashBusHotProductListAdapter(Context context, OnApplyClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(CashBusProductEntity model) {
        list.clear();
        addData(model);
    }

    public void addData(CashBusProductEntity model) {
        // model.data must not be null, or addAll throws a NullPointerException. An empty list adds
        // nothing but still triggers a full refresh.
        list.addAll(model.data);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cashbusitem_hot_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CashBusProductEntity.DataBean model = list.get(position);
        holder.name.setText(model.getProductName());
        // The lambda captures this row's entry. A recycled holder gets a new listener on each
        // bind, so a tap reports the entry that was bound last.
        holder.apply.setOnClickListener(v -> listener.onApplyClick(model));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final Button apply;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.product_name);
            apply = itemView.findViewById(R.id.apply_btn);
        }
    }
}
