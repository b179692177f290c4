/*
 * Registers ConsentManagementModule with React Native and supplies no view managers. Each
 * createNativeModules call builds one new module bound to the context it is given.
 */
package com.pelbevan.core.react_modules.consent_management

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

import java.util.ArrayList

class ConsentManagementPackage : ReactPackage {
    /**
     * The list is empty because this package adds no native views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = ArrayList<ViewManager<View, ReactShadowNode<*>>>()

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        // A one-element mutable list meets the return type the interface requires.
        return listOf(ConsentManagementModule(reactContext)).toMutableList()
    }
}
