package com.dorbetor.android;

// This class is just to trigger the regeneration of the databinding classes it will be empty and not used
public class DataBindingTriggerClass {

}
