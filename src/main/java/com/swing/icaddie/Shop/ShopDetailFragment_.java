/*
 * Turns a product-detail fragment into a working screen by hooking into its lifecycle. onCreate
 * makes this fragment's notifier current while init_ registers the fragment, restores the "model"
 * argument, creates an ApiRestClient_ and calls afterInject. onViewCreated then fires that
 * notifier, so onViewChanged binds every widget field, attaches the two click handlers and calls
 * afterViews. loadProductDetail runs the parent's loading on a background task, and
 * loadProductDetailCallback moves the result back onto the UI thread. FragmentBuilder_ packs a
 * ProductModel into the arguments that injectFragmentArguments_ unwraps later.
 */
package com.swing.icaddie.Shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelvonia.api.ApiRestClient_;
import com.pelvonia.api.model.ProductDetailModel;
import com.pelvonia.api.model.ProductModel;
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

public final class ShopDetailFragment_ extends ShopDetailFragment implements BeanHolder, HasViews, OnViewChangedListener {
   /**
    * Bundle key for the product. The builder and injectFragmentArguments_ use the literal "model"
    * rather than this constant, so all three must change together.
    */
   public static final String MODEL_ARG = "model";
   /**
    * Root view returned from onCreateView. It is null before that call and after onDestroyView,
    * and then internalFindViewById returns null for every id.
    */
   private View contentView_;
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
   /**
    * Backs getBean/putBean with one object per class key; a second putBean for the same class
    * replaces the first.
    */
   private final Map<Class<?>, Object> beans_ = new HashMap();

   public void onCreate(Bundle savedInstanceState) {
      // The previous notifier is saved here and restored after super.onCreate, so only
      // registrations made in between attach to this fragment's notifier.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
      // Runs before the parent's onCreate, so model and apiRestClient are already set when that
      // code runs.
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   public <T extends View> T internalFindViewById(int id) {
      return this.contentView_ == null?null:(T) this.contentView_.findViewById(id);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The parent gets the first chance to supply a view. fragment_shop_detail is inflated only
      // when it returns null, with attachToRoot false because the fragment's host adds the view.
      this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
      if(this.contentView_ == null) {
         this.contentView_ = inflater.inflate(R.layout.fragment_shop_detail, container, false);
      }

      return this.contentView_;
   }

   public void onDestroyView() {
      super.onDestroyView();
      // Drops every widget reference so a destroyed layout is not kept alive; onViewChanged
      // assigns them again when a new view is created.
      this.contentView_ = null;
      this.img_header = null;
      this.toolbar1 = null;
      this.toolbar2 = null;
      this.layout_SalePlaceHolder = null;
      this.txt_brand = null;
      this.txt_product = null;
      this.txt_summary = null;
      this.txt_day = null;
      this.txt_hour = null;
      this.txt_min = null;
      this.txt_sec = null;
      this.txt_price = null;
      this.txt_o_price = null;
      this.action_back = null;
      this.action_cart = null;
   }

   private void init_(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.injectFragmentArguments_();
      this.apiRestClient = new ApiRestClient_(this.getActivity());
      this.afterInject();
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Passes this fragment as the HasViews, so each lookup in onViewChanged searches
      // contentView_ set in onCreateView.
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

   public static FragmentBuilder_ builder() {
      return new FragmentBuilder_();
   }

   public <T> T getBean(Class<T> beanClass) {
      return (T) this.beans_.get(beanClass);
   }

   public <T> void putBean(Class<T> beanClass, T bean) {
      this.beans_.put(beanClass, bean);
   }

   public void onViewChanged(HasViews hasViews) {
      // A missing id yields null, and the field is assigned anyway; only the two click targets
      // below are null-checked before use.
      this.img_header = (ImageView)hasViews.internalFindViewById(R.id.img_header);
      this.toolbar1 = (FrameLayout)hasViews.internalFindViewById(R.id.toolbar1);
      this.toolbar2 = (Toolbar)hasViews.internalFindViewById(R.id.toolbar2);
      this.layout_SalePlaceHolder = (LinearLayout)hasViews.internalFindViewById(R.id.layout_SalePlaceHolder);
      this.txt_brand = (TextView)hasViews.internalFindViewById(R.id.txt_brand);
      this.txt_product = (TextView)hasViews.internalFindViewById(R.id.txt_product);
      this.txt_summary = (TextView)hasViews.internalFindViewById(R.id.txt_summary);
      this.txt_day = (TextView)hasViews.internalFindViewById(R.id.txt_day);
      this.txt_hour = (TextView)hasViews.internalFindViewById(R.id.txt_hour);
      this.txt_min = (TextView)hasViews.internalFindViewById(R.id.txt_min);
      this.txt_sec = (TextView)hasViews.internalFindViewById(R.id.txt_sec);
      this.txt_price = (TextView)hasViews.internalFindViewById(R.id.txt_price);
      this.txt_o_price = (TextView)hasViews.internalFindViewById(R.id.txt_o_price);
      this.action_back = (Button)hasViews.internalFindViewById(R.id.action_back);
      this.action_cart = (Button)hasViews.internalFindViewById(R.id.action_cart);
      // These two views are needed only for their click listeners, so they stay local rather than
      // becoming fields.
      View view_layout_more = hasViews.internalFindViewById(R.id.layout_more);
      View view_btn_add_cart = hasViews.internalFindViewById(R.id.btn_add_cart);
      if(view_layout_more != null) {
         view_layout_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               ShopDetailFragment_.this.onMore();
            }
         });
      }

      if(view_btn_add_cart != null) {
         view_btn_add_cart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               ShopDetailFragment_.this.on_AddToCart();
            }
         });
      }

      // Called last, once every field is bound and both listeners are attached.
      this.afterViews();
   }

   private void injectFragmentArguments_() {
      Bundle args_ = this.getArguments();
      if (args_ != null) {
         // With no arguments or no "model" key, model keeps whatever value it already had.
         // Parcels.unwrap reverses the Parcels.wrap done in FragmentBuilder_.model.
         if (args_.containsKey("model")) {
            this.model = Parcels.unwrap(args_.getParcelable("model"));
         }
      }

   }

   void loadProductDetailCallback(ProductDetailModel detail) {
      final ProductDetailModel _detail = detail;
      // Posts the parent's handler to the UI thread with no delay, so a background caller can pass
      // the detail straight in.
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            ShopDetailFragment_.super.loadProductDetailCallback(_detail);
         }
      }, 0L);
   }

   void loadProductDetail() {
      // Runs the parent's loading on the background executor with no delay. Any Throwable goes to
      // the default uncaught-exception handler, so a failure is reported like a crash.
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
         public void execute() {
            try {
               ShopDetailFragment_.super.loadProductDetail();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   /**
    * build() creates this subclass rather than the declared parent type, so the lifecycle wiring
    * above applies to every fragment it returns.
    */
   public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ShopDetailFragment> {
      public ShopDetailFragment build() {
         ShopDetailFragment_ fragment_ = new ShopDetailFragment_();
         fragment_.setArguments(this.args);
         return fragment_;
      }

      public FragmentBuilder_ model(ProductModel model) {
         this.args.putParcelable("model", Parcels.wrap(model));
         return this;
      }
   }
}
