// Stand-in for the marker annotation of an outside service-registry annotation processor (its output is
// what com.jalvolix.ServiceRegistry holds). Carries no members; nothing reads it at run time.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
