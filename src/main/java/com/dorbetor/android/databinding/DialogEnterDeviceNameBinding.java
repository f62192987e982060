package com.dorbetor.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogEnterDeviceNameBinding extends ViewDataBinding {
  @NonNull
  public final Button saveDeviceName;

  @NonNull
  public final EditText serialNumber;

  @NonNull
  public final EditText serverUrl;

  protected DialogEnterDeviceNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button saveDeviceName, EditText serialNumber, EditText serverUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveDeviceName = saveDeviceName;
    this.serialNumber = serialNumber;
    this.serverUrl = serverUrl;
  }
}
