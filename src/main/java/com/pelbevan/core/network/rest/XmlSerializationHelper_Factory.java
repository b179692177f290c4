/*
 * Supplies XmlSerializationHelper instances. The factory is stateless and shared through one
 * static instance, while each get() builds a new helper and so a new serializer.
 */
package com.pelbevan.core.network.rest;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

public final class XmlSerializationHelper_Factory implements Factory<XmlSerializationHelper> {
  private static final XmlSerializationHelper_Factory INSTANCE =
      new XmlSerializationHelper_Factory();

  @Override
  public XmlSerializationHelper get() {
    Meldelio.evaluateEvent(this, "get", null);
    return new XmlSerializationHelper();
  }

  public static Factory<XmlSerializationHelper> create() {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.network.rest.XmlSerializationHelper_Factory", "create", null);
    return INSTANCE;
  }
}
