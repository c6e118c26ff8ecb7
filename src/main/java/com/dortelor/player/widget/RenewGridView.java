/*
 * Shows renewal products in a grid whose adapter reads the view's own product list and current
 * currency. setProducts replaces both and refreshes the grid. Each cell shows the product name and
 * its price in that currency, with HTML resolved and the separator removed. A click passes the
 * product's id, name and raw price string to the listener. Key presses and releases go to the
 * listener first, then to the grid's own handling.
 */
package com.dortelor.player.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dortelor.player.model.RenewProducts;
import com.dortelor.player.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The renewal products as cells of name and price in the chosen currency; a pick hands the
 * product and its price string ("symbol#::&amount") to the listener.
 */
public class RenewGridView extends GridView {

    /**
     * onKeyPressed and onKeyReleased receive every key the grid sees, including the ones it then
     * uses to move its selection.
     */
    public interface OnActionListener {
        void onKeyPressed(int keyCode);

        void onProductSelected(int position, String productId, String productName, String product_price, String currency);

        void onKeyReleased(int keyCode);
    }

    /**
     * Owned by the view; setProducts copies into it, so later changes to the caller's list do not
     * show until setProducts is called again.
     */
    private final List<RenewProducts.Product> products = new ArrayList<>();
    /**
     * The key looked up in each product's currency map; while it is empty, no product shows a
     * price.
     */
    private String currency = "";
    private OnActionListener listener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its padding, gravity and size, so only its text is set again;
            // a new cell gets that styling once.
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(parent.getContext());
                int padding = DensityUtils.dpToPx(16);
                cell.setPadding(padding, padding, padding, padding);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(18);
            }
            RenewProducts.Product product = products.get(position);
            // A product with no map, or with no entry for this currency, shows no price; for
            // example, a missing EUR entry gives just the name and " EUR".
            String price = product.products_currency == null ? null : product.products_currency.get(currency);
            // fromHtml first resolves any HTML in the string; then the #::& separator is removed
            // so the symbol and amount join, turning S#::&5 into S5.
            String shown = price == null ? "" : Html.fromHtml(price).toString().replace("#::&", "");
            cell.setText(product.product_name + "\n" + shown + " " + currency);
            return cell;
        }
    };

    public RenewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) return;
                RenewProducts.Product product = products.get(position);
                // The listener gets the raw price string, separator included, or null when no
                // price exists for the currency.
                listener.onProductSelected(position, product.product_id, product.product_name,
                        product.products_currency == null ? null : product.products_currency.get(currency), currency);
            }
        });
    }

    public void setProducts(List<RenewProducts.Product> list, String currency) {
        products.clear();
        products.addAll(list);
        this.currency = currency;
        // Makes the grid redraw its visible cells with the new list and currency.
        adapter.notifyDataSetChanged();
    }

    public void setOnAction(OnActionListener listener) {
        this.listener = listener;
    }

    /** Moves the focus into the grid, on its first product. */
    public void getFocus() {
        // Focusable is set first, because requestFocus does nothing on a view that cannot take
        // focus.
        setFocusable(true);
        requestFocus();
        // With no products there is no row to select, so focus lands on the empty grid.
        if (!products.isEmpty()) setSelection(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (listener != null) listener.onKeyPressed(keyCode);
        // Calling super keeps the grid's own key navigation working; the listener only observes
        // the key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (listener != null) listener.onKeyReleased(keyCode);
        return super.onKeyUp(keyCode, event);
    }
}
