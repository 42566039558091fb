/*
 * Adds view binding and a builder to PrivateSettingFragment through the AndroidAnnotations
 * notifier. onCreate registers this fragment as a view-change listener and onCreateView supplies
 * the content view. onViewCreated then fires onViewChanged, which looks up the two switches and
 * the hidden layout by id and calls afterViews. onDestroyView drops those references, so they are
 * valid only between view creation and destruction.
 */
package com.swing.icaddie.Member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivateSettingFragment_
  extends PrivateSettingFragment
  implements HasViews, OnViewChangedListener, BeanHolder
{
  private final Map<Class<?>, Object> beans_ = new HashMap();
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  /**
   * Unchecked cast of whatever putBean stored for that class; returns null for a class that was
   * never put.
   */
  public <T> T getBean(Class<T> paramClass)
  {
    return (T) this.beans_.get(paramClass);
  }
  
  public <T extends View> T internalFindViewById(int paramInt)
  {
    if (this.contentView_ == null) {
      return null;
    }
    return (T) this.contentView_.findViewById(paramInt);
  }
  
  public void onCreate(Bundle paramBundle)
  {
    // The fragment's own notifier is installed only while init_ and super.onCreate run, so the
    // registration in init_ lands on it; the previous notifier is restored afterwards.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // A view returned by the superclass is kept; the fragment_private_setting layout is inflated
    // only when it returns null, without attaching it to the parent.
    this.contentView_ = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.contentView_ == null) {
      this.contentView_ = paramLayoutInflater.inflate(R.layout.fragment_private_setting, paramViewGroup, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    this.contentView_ = null;
    this.switchContact = null;
    this.switchSearch = null;
    this.layoutHidden = null;
  }
  
  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public void onViewChanged(HasViews paramHasViews)
  {
    // Any id absent from the layout leaves its field null; afterViews runs only after all three
    // lookups.
    this.switchContact = ((Switch)paramHasViews.internalFindViewById(R.id.switchContact));
    this.switchSearch = ((Switch)paramHasViews.internalFindViewById(R.id.switchSearch));
    this.layoutHidden = ((RelativeLayout)paramHasViews.internalFindViewById(R.id.layoutHidden));
    afterViews();
  }
  
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public <T> void putBean(Class<T> paramClass, T paramT)
  {
    this.beans_.put(paramClass, paramT);
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, PrivateSettingFragment>
  {
    public PrivateSettingFragment build()
    {
      // Returns the subclass, so the binding above applies, carrying the arguments collected by
      // the builder.
      PrivateSettingFragment_ localPrivateSettingFragment_ = new PrivateSettingFragment_();
      localPrivateSettingFragment_.setArguments(this.args);
      return localPrivateSettingFragment_;
    }
  }
}
