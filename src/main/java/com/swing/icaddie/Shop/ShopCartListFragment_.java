/*
 * Supplies the views and the adapter that the base cart fragment needs, then starts its setup.
 * During onCreate, init_ registers this fragment for view changes and creates the adapter with the
 * host activity as context. onCreateView inflates fragment_shop_cart_list when the superclass
 * returns no view. onViewCreated then fires the notifier, whose onViewChanged finds recycleView,
 * wires the pay button and calls afterViews. The result is that the adapter exists before the
 * views, and the views exist before afterViews. The nested adapter subclass copies its stored
 * context into the base adapter's context field.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopCartListFragment_ extends ShopCartListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    public ShopCartListFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that the registration in init_ goes to this
        // fragment's own notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists or after it is destroyed, so lookups in onViewChanged
        // then yield null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shop_cart_list, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The references are cleared only after super.onDestroyView, which still uses recycleView
        // to detach the adapter.
        contentView_ = null;
        recycleView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity at onCreate makes the host activity the adapter's context for Glide and
        // string lookups.
        mAdapter = ShopCartAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanType) {
        return ((T) beans_.get(beanType));
    }

    public <T> void putBean(Class<T> beanType, T bean) {
        beans_.put(beanType, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // recycleView must be assigned before afterViews, which configures it.
        recycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleView));
        // Only a clickable btn_pay opens checkout through onPayClick; a layout without it simply
        // gets no listener.
        View view_btn_pay = hasViews.internalFindViewById(R.id.btn_pay);
        if (view_btn_pay!= null) {
            view_btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPayClick();
                }
            });
        }
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ShopCartListFragment>
    {


        @Override
        public ShopCartListFragment build() {
            // The built fragment receives the builder's collected arguments.
            ShopCartListFragment_ fragment_ = new ShopCartListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    public static final class ShopCartAdapter_
        extends ShopCartAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private ShopCartAdapter_(Context context) {
            super();
            context_ = context;
            init_();
        }

        private ShopCartAdapter_(Context context, Object rootFragment) {
            super();
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static ShopCartAdapter_ getInstance_(Context context) {
            return new ShopCartAdapter_(context);
        }

        public static ShopCartAdapter_ getInstance_(Context context, Object rootFragment) {
            return new ShopCartAdapter_(context, rootFragment);
        }

        private void init_() {
            // Copies the stored context into the base adapter's field, which onBindViewHolder
            // reads; rebind uses this to change both.
            context = context_;
        }

        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }
}
