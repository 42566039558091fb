/*
 * Turns a product-list fragment into a working screen by hooking into its lifecycle. onCreate
 * makes this fragment's notifier current while init_ registers the fragment, creates an
 * ApiRestClient_ and calls afterInject. onViewCreated fires that notifier, so onViewChanged binds
 * recycleView, wires the filter and order buttons and calls afterViews. The two loadProduct
 * overloads and loadClass run the parent's versions on background tasks, and loadProductCallback
 * hands the resulting list back on the UI thread.
 */
package com.swing.icaddie.Shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.api.ApiRestClient_;
import com.pelvonia.api.model.ProductModel;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopFragment_ extends ShopFragment implements BeanHolder, HasViews, OnViewChangedListener {
   /**
    * Root view from onCreateView. It is null outside the view's lifetime, and then every lookup
    * returns null.
    */
   private View contentView_;
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
   private final Map<Class<?>, Object> beans_ = new HashMap();

   public void onCreate(Bundle savedInstanceState) {
      // The notifier swap covers only init_ and the parent's onCreate; the earlier notifier is
      // restored afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   public <T extends View> T internalFindViewById(int id) {
      return this.contentView_ == null?null:(T) this.contentView_.findViewById(id);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // fragment_shop is inflated only when the parent's onCreateView returns null.
      this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
      if(this.contentView_ == null) {
         this.contentView_ = inflater.inflate(R.layout.fragment_shop, container, false);
      }

      return this.contentView_;
   }

   public void onDestroyView() {
      super.onDestroyView();
      this.contentView_ = null;
      // Cleared so the old list view is not retained; onViewChanged binds it again for the next
      // view.
      this.recycleView = null;
   }

   private void init_(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // No arguments are read here, so the client and afterInject are the only setup before the
      // parent's onCreate.
      this.apiRestClient = new ApiRestClient_(this.getActivity());
      this.afterInject();
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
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
      // Left null if the layout has no recycleView id, and afterViews still runs.
      this.recycleView = (RecyclerView)hasViews.internalFindViewById(R.id.recycleView);
      View view_btn_filter = hasViews.internalFindViewById(R.id.btn_filter);
      View view_btn_order = hasViews.internalFindViewById(R.id.btn_order);
      // Each listener is attached only if its button exists in the layout, so a missing button
      // fails silently.
      if(view_btn_filter != null) {
         view_btn_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               ShopFragment_.this.On_FilterClick();
            }
         });
      }

      if(view_btn_order != null) {
         view_btn_order.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               ShopFragment_.this.On_FilterOrderClick();
            }
         });
      }

      this.afterViews();
   }

   void loadProductCallback(List<ProductModel> models) {
      final List<ProductModel> _models = models;
      // Hands the same list reference to the parent on the UI thread with no delay, so background
      // loaders can call this directly.
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            ShopFragment_.super.loadProductCallback(_models);
         }
      }, 0L);
   }

   void loadProduct() {
      // Runs the parent's loadProduct off the UI thread. Any Throwable is passed to the default
      // uncaught-exception handler.
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
         public void execute() {
            try {
               ShopFragment_.super.loadProduct();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   /**
    * category is captured by the task and passed unchanged, null included, to the parent's
    * overload on the background thread.
    */
   void loadProduct(final String category) {
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
         public void execute() {
            try {
               ShopFragment_.super.loadProduct(category);
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   /**
    * Runs the parent's loadClass on the background executor, with the same failure handling as the
    * loaders above.
    */
   void loadClass() {
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
         public void execute() {
            try {
               ShopFragment_.super.loadClass();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   /**
    * Has no argument setters, so build() attaches only what the base FragmentBuilder holds in
    * args.
    */
   public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ShopFragment> {
      public ShopFragment build() {
         ShopFragment_ fragment_ = new ShopFragment_();
         fragment_.setArguments(this.args);
         return fragment_;
      }
   }
}
