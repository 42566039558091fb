/*
 * Adds the wiring that ShopTicketDetailFragment relies on: in onCreate it reads the parceled
 * "model" argument, creates the REST client and calls afterInject before the superclass onCreate
 * runs. The view comes from the superclass or, failing that, from the fragment_shop_ticket_detail
 * layout. Once onViewCreated fires, onViewChanged binds every view field, attaches click handlers
 * and then calls afterViews, and onDestroyView clears those fields again. loadTicketDetail runs
 * the superclass work on a background executor, while loadTicketDetailCallback posts the
 * superclass callback to the UI thread. FragmentBuilder_ packs a TicketModel into the arguments
 * under MODEL_ARG.
 */
package com.swing.icaddie.Shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelvonia.api.ApiRestClient_;
import com.pelvonia.api.model.TicketModel;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class ShopTicketDetailFragment_
    extends ShopTicketDetailFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key shared by the builder's model() and injectFragmentArguments_, so both sides
     * must use this same constant.
     */
    public final static String MODEL_ARG = "model";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration inside init_ lands here. The
        // previous notifier is restored afterwards so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so model, apiRestClient and afterInject are already in place
        // when the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in onViewChanged
        // then yield null fields.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Only used when the superclass returns no view; attachToRoot is false because the
            // fragment manager attaches the returned view itself.
            contentView_ = ((View) inflater.inflate(R.layout.fragment_shop_ticket_detail, container, false));
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the old view tree be freed while the fragment object
        // lives on; the next onViewCreated rebinds them all.
        contentView_ = null;
        img_header = null;
        toolbar1 = null;
        toolbar2 = null;
        action_back = null;
        txt_golfcourse = null;
        txt_specification = null;
        txt_time = null;
        txt_phone = null;
        txt_address = null;
        txt_fee_cart = null;
        txt_fee_green = null;
        txt_fee_caddie = null;
        txt_hole = null;
        txt_food = null;
        txt_content = null;
        txt_o_price = null;
        txt_price = null;
        txt_total = null;
        txt_please_read = null;
        btn_buy = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        apiRestClient = new ApiRestClient_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated so onViewChanged, and with it afterViews, sees a
        // complete view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopTicketDetailFragment_.FragmentBuilder_ builder() {
        return new ShopTicketDetailFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class <T> beanClass) {
        // Unchecked cast; returns null for any class never passed to putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class <T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks the id, and these fields are assigned without
        // a null check.
        img_header = ((ImageView) hasViews.internalFindViewById(R.id.img_header));
        toolbar1 = ((FrameLayout) hasViews.internalFindViewById(R.id.toolbar1));
        toolbar2 = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar2));
        action_back = ((Button) hasViews.internalFindViewById(R.id.action_back));
        txt_golfcourse = ((TextView) hasViews.internalFindViewById(R.id.txt_golfcourse));
        txt_specification = ((TextView) hasViews.internalFindViewById(R.id.txt_specification));
        txt_time = ((TextView) hasViews.internalFindViewById(R.id.txt_time));
        txt_phone = ((TextView) hasViews.internalFindViewById(R.id.txt_phone));
        txt_address = ((TextView) hasViews.internalFindViewById(R.id.txt_address));
        txt_fee_cart = ((TextView) hasViews.internalFindViewById(R.id.txt_fee_cart));
        txt_fee_green = ((TextView) hasViews.internalFindViewById(R.id.txt_fee_green));
        txt_fee_caddie = ((TextView) hasViews.internalFindViewById(R.id.txt_fee_caddie));
        txt_hole = ((TextView) hasViews.internalFindViewById(R.id.txt_hole));
        txt_food = ((TextView) hasViews.internalFindViewById(R.id.txt_food));
        txt_content = ((TextView) hasViews.internalFindViewById(R.id.txt_content));
        txt_o_price = ((TextView) hasViews.internalFindViewById(R.id.txt_o_price));
        txt_price = ((TextView) hasViews.internalFindViewById(R.id.txt_price));
        txt_total = ((TextView) hasViews.internalFindViewById(R.id.txt_total));
        txt_please_read = ((TextView) hasViews.internalFindViewById(R.id.txt_please_read));
        btn_buy = ((Button) hasViews.internalFindViewById(R.id.btn_buy));
        {
            View view = hasViews.internalFindViewById(R.id.layout_specification);
            View view_ = hasViews.internalFindViewById(R.id.layout_content);
            // Each click target is null-checked, so a layout without layout_specification or
            // layout_content simply gets no handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ShopTicketDetailFragment_ .this.onSpecification();
                    }

                }
                );
            }
            if (view_ != null) {
                view_.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ShopTicketDetailFragment_ .this.onContent();
                    }

                }
                );
            }
        }
        if (btn_buy != null) {
            btn_buy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopTicketDetailFragment_ .this.onBuyClick();
                }

            }
            );
        }
        // Comes last so every field and listener above is set before afterViews runs.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves model at whatever the superclass initialised it to.
            if (args_.containsKey(MODEL_ARG)) {
                model = ((TicketModel) Parcels.unwrap(args_.getParcelable(MODEL_ARG)));
            }
        }
    }

    void loadTicketDetailCallback() {
        // Empty id and zero delay: the superclass callback runs on the main thread as soon as it
        // can.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ShopTicketDetailFragment_ .super.loadTicketDetailCallback();
            }

        }
        , 0);
    }

    void loadTicketDetail() {
        // Empty id and serial with zero delay, so the task is neither tracked by id nor queued
        // behind a serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShopTicketDetailFragment_ .super.loadTicketDetail();
                } catch (Throwable e) {
                    // Any throwable from the background work is handed to the default
                    // uncaught-exception handler instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShopTicketDetailFragment_.FragmentBuilder_, ShopTicketDetailFragment>
    {


        @Override
        public ShopTicketDetailFragment build() {
            ShopTicketDetailFragment_ fragment_ = new ShopTicketDetailFragment_();
            // Arguments are attached before the fragment is returned, so injectFragmentArguments_
            // finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShopTicketDetailFragment_.FragmentBuilder_ model(TicketModel model) {
            // Parcels.wrap turns the model into a Parcelable; injectFragmentArguments_ reverses
            // this with Parcels.unwrap.
            args.putParcelable(MODEL_ARG, Parcels.wrap(model));
            return this;
        }

    }

}
