/*
 * Base fragment that builds its views from the ViewBinding class given as its type argument and
 * then calls initViews. Subclasses declare the binding type, implement initViews and reach views
 * through getBinding, which is null until onCreateView has run.
 */
package com.bl.twd.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bl.twd.action.HandlerAction;
import com.hjq.toast.Toaster;

import java.lang.reflect.ParameterizedType;

public abstract class BaseVBFragment<VB extends ViewBinding> extends BaseFragment implements HandlerAction {
    private VB binding;

    protected abstract void initViews();

    protected VB getBinding() {
        return binding;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // VB is the type argument of the direct subclass; its generated static inflate builds the views.
        Class<?> vbClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Calls the static inflate(LayoutInflater, ViewGroup, boolean) by reflection with attach
        // false, because the fragment manager adds the returned root itself. A binding class
        // without that method ends in IllegalStateException.
        try {
            binding = (VB) vbClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after super, when getBinding already holds the inflated views.
        initViews();
    }

    public void showTip(String msg) {
        Toaster.show(msg);
    }
}
