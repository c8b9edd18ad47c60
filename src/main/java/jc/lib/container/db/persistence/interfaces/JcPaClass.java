package jc.lib.container.db.persistence.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that JcPersistenceAPI keeps in a table of its own. A field of such a type is
 * stored as the id of the object it holds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JcPaClass {}
