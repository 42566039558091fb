/*
 * Wires ShopOrderFragment at runtime. onCreate reads the OrderType argument, creates the adapter
 * and REST client and calls afterInject; once the view exists it binds recycleView and calls
 * afterViews. getOrder is moved to a background executor and getOrderCallback back to the UI
 * thread, so the request stays off the main thread while adapter updates run on it. A builder
 * fills the argument bundle, and a nested adapter subclass supplies the adapter's context.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.api.ApiRestClient_;
import com.pelvonia.api.model.OrderResponse;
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

public final class ShopOrderFragment_
  extends ShopOrderFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  public static final String ORDER_TYPE_ARG = "ShopOrderFragment.OrderType";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier so the registration in init_ goes to it, then restores the
    // previous one after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null before onCreateView and after onDestroyView, so lookups outside that span return null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses a view from the superclass if it returns one; otherwise inflates fragment_shop_order.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_shop_order, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Nulled after super.onDestroyView, which needs recycleView to detach the adapter.
    recycleView = null;
  }

  /**
   * Order matters: arguments first, then the adapter and client, then afterInject, which uses
   * apiRestClient.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    mAdapter = ShopOrderAdapter_.getInstance_(getActivity(), this);
    apiRestClient = new ApiRestClient_(getActivity());
    afterInject();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged, which binds recycleView and then runs afterViews on the new view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ShopOrderFragment_.FragmentBuilder_ builder() {
    return new ShopOrderFragment_.FragmentBuilder_();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<ShopOrderFragment_.FragmentBuilder_, ShopOrderFragment>
  {


    @Override
    public ShopOrderFragment build() {
      ShopOrderFragment_ fragment_ = new ShopOrderFragment_();
      // The bundle filled by OrderType(...) becomes the fragment's arguments before it is
      // attached.
      fragment_.setArguments(args);
      return fragment_;
    }

    public ShopOrderFragment_.FragmentBuilder_ OrderType(String OrderType) {
      args.putString(ORDER_TYPE_ARG, OrderType);
      return this;
    }

  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleView));
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    if (args != null) {
      // Without the key OrderType stays null, and string concatenation then sends "LIST_null".
      if (args.containsKey(ORDER_TYPE_ARG)) {
        OrderType = args.getString(ORDER_TYPE_ARG);
      }
    }
  }

  @Override
  void getOrderCallback(final OrderResponse response) {
    // Posts the base callback to the UI thread with no delay, so the adapter is only touched
    // there.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ShopOrderFragment_.super.getOrderCallback(response);
      }
    }, 0L);
  }

  @Override
  void getOrder() {
    // Runs the base request on a background executor. The base method catches Exception, so only
    // other Throwables reach the default uncaught handler here.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ShopOrderFragment_.super.getOrder();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public<T> T getBean(Class<T> beanClass) {
    return ((T) beans.get(beanClass));
  }

  @Override
  public<T> void putBean(Class<T> beanClass, T bean) {
    beans.put(beanClass, bean);
  }

  /**
   * Backs getBean and putBean, keyed by class.
   */
  private final Map<Class<?> , Object> beans = new HashMap<Class<?> , Object>();

  /**
   * Adapter subclass that only supplies the context; rebind swaps it for a new one.
   */
  public final static class ShopOrderAdapter_
      extends ShopOrderAdapter
      {

    private Context context_;
    private Object rootFragment_;

    private ShopOrderAdapter_(Context context) {
      context_ = context;
      init_();
    }

    private ShopOrderAdapter_(Context context, Object rootFragment) {
      context_ = context;
      rootFragment_ = rootFragment;
      init_();
    }

    public static ShopOrderAdapter_ getInstance_(Context context) {
      return new ShopOrderAdapter_(context);
    }

    public static ShopOrderAdapter_ getInstance_(Context context, Object rootFragment) {
      return new ShopOrderAdapter_(context, rootFragment);
    }

    private void init_() {
      // Copies the stored context into the base adapter's field used for string lookups while
      // binding.
      context = context_;
    }

    public void rebind(Context context) {
      context_ = context;
      init_();
    }

  }

}
