/*
 * Copies property values between two objects by reflection, matching them by field name across
 * each class hierarchy. copyProperties collects the fields of both classes with getAllField. For
 * every target field whose name also exists on the source, it reads the value through a getter
 * found among the source's getClassMethods and writes it through a setter found among the
 * target's. getClassMethods deduplicates methods by the signature string from getSignature, so a
 * subclass method hides the superclass method with the same signature. The field lists only pick
 * the names; values always travel through accessor methods, never through the fields themselves.
 */
package io.agora.vlive.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ReflectPermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BeanPropertiesUtil {
    /**
     * Bridge methods are skipped, and the first method stored under a signature wins, so callers
     * must pass subclass methods before superclass ones. Access suppression is tried only when
     * canControlMemberAccessible allows it, and a method is still stored if that attempt fails.
     */
    private static void addUniqueMethods(Map<String, Method> uniqueMethods,
            Method[] methods) {
        for (Method currentMethod : methods) {
            if (!currentMethod.isBridge()) {

                String signature = getSignature(currentMethod);

                if (!uniqueMethods.containsKey(signature)) {
                    if (canControlMemberAccessible()) {
                        try {
                            currentMethod.setAccessible(true);
                        } catch (Exception e) {

                        }
                    }

                    uniqueMethods.put(signature, currentMethod);
                }
            }
        }
    }

    /**
     * Returns false only when a security manager is installed and refuses the suppressAccessChecks
     * permission; with no security manager it returns true.
     */
    public static boolean canControlMemberAccessible() {
        try {
            SecurityManager securityManager = System.getSecurityManager();
            if (null != securityManager) {
                securityManager.checkPermission(new ReflectPermission("suppressAccessChecks"));
            }
        } catch (SecurityException e) {
            return false;
        }
        return true;
    }

    /**
     * A null source or target makes this a no-op. Null getter results are not copied, so a null on
     * obj1 never clears a value on obj2, and setVlaue also drops empty collections. A field on
     * obj2 with no same-named field on obj1 is left untouched.
     */
    public static void copyProperties(Object obj1, Object obj2) {
        if (obj1 == null || obj2 == null) {
            return;
        }

        Field[] fs1 = getAllField(obj1.getClass());
        Field[] fs2 = getAllField(obj2.getClass());

        Map<String, Field> allFs1 = new HashMap<String, Field>();
        for (Field f : fs1) {
            allFs1.put(f.getName(), f);
        }

        Method[] pds1 = getClassMethods(obj1.getClass());
        Method[] pds2 = getClassMethods(obj2.getClass());

        Object value1;
        String properName1;
        for (Field f : fs2) {
            properName1 = f.getName();

            if (allFs1.containsKey(properName1)) {
                value1 = getFieldValueByName(pds1, properName1, obj1);
                if (value1 != null) {
                    setVlaue(pds2, value1, properName1, obj2);
                }
            }
        }
    }

    /**
     * Matches "get" plus the name in any letter case, or the bare name exactly; for a field
     * nickName, either getNickName or nickName qualifies. Getters starting with "is" are not
     * matched. The first hit in array order wins, and the array from getClassMethods follows
     * HashMap order, so when several methods match there is no fixed choice.
     */
    public static Method findGetMethodByName(Method[] pds, String name) {
        for (int i = 0; i < pds.length; i++) {
            if (pds[i].getName().equalsIgnoreCase("get" + name)) {
                return pds[i];
            } else if (pds[i].getName().equals(name)) {
                return pds[i];
            }
        }

        return null;
    }

    /**
     * Parameter types are ignored: the first method named "set" plus the name, in any letter case,
     * is returned even if its argument type does not fit the value.
     */
    public static Method findSetMethodByName(Method[] pds, String name) {
        for (int i = 0; i < pds.length; i++) {
            if (pds[i].getName().equalsIgnoreCase("set" + name)) {
                return pds[i];
            }
        }

        return null;
    }

    /**
     * The subclass's own fields are added first, so a parent field whose name was already
     * collected is dropped and the subclass field shadows it. Recursion stops at the first
     * superclass that is Object.
     */
    public static Field[] getAllField(Class<?> classType) {
        //存放父类和子类字段
        ArrayList<Field> fieldList = new ArrayList<>();
        Field[] childF = classType.getDeclaredFields();

        if (childF != null && childF.length > 0)
            fieldList.addAll(Arrays.asList(childF));

        Class<?> superClass = classType.getSuperclass();
        if (superClass != Object.class) {//如果不是object类型
            Field[] parentF = getAllField(superClass);
            if (parentF != null && parentF.length > 0) {
                for (Field f : parentF) {
                    //子类字段过滤掉父类这个字段名一样的字段
                    if (!isContain(fieldList, f)) {
                        fieldList.add(f);
                    }
                }
            }
        }

        Field[] allF = new Field[fieldList.size()];
        fieldList.toArray(allF);

        return allF;
    }


    /**
     * Walks from cls up to, but not including, Object. For each class it adds the declared
     * methods, then the public methods of the interfaces that class directly implements.
     * Subclasses are visited first, so addUniqueMethods keeps their overriding versions.
     */
    private static Method[] getClassMethods(Class<?> cls) {
        Map<String, Method> uniqueMethods = new HashMap<String, Method>();
        Class<?> currentClass = cls;
        while (currentClass != null && currentClass != Object.class) {
            addUniqueMethods(uniqueMethods, currentClass.getDeclaredMethods());

            // we also use the default interface methods
            Class<?>[] interfaces = currentClass.getInterfaces();
            for (Class<?> anInterface : interfaces) {
                addUniqueMethods(uniqueMethods, anInterface.getMethods());
            }

            currentClass = currentClass.getSuperclass();
        }

        Collection<Method> methods = uniqueMethods.values();

        return methods.toArray(new Method[methods.size()]);
    }

    /**
     * Returns null when no getter exists (the resulting exception is caught), when the getter
     * throws, or when it needs arguments. The caller cannot tell these cases from a real null
     * value.
     */
    private static Object getFieldValueByName(Method[] pds, String name, Object o) {
        try {
            Method m = findGetMethodByName(pds, name);
            m.setAccessible(true);
            return m.invoke(o);
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Builds "returnType#name:param1,param2" from fully qualified type names. For example, String
     * getName() gives "java.lang.String#getName" and void setAge(int) gives "void#setAge:int".
     * Methods that differ only in return type therefore get separate entries.
     */
    private static String getSignature(Method method) {
        StringBuilder sb = new StringBuilder();
        Class<?> returnType = method.getReturnType();
        if (returnType != null) {
            sb.append(returnType.getName()).append('#');
        }
        sb.append(method.getName());
        Class<?>[] parameters = method.getParameterTypes();
        for (int i = 0; i < parameters.length; i++) {
            if (i == 0) {
                sb.append(':');
            } else {
                sb.append(',');
            }
            sb.append(parameters[i].getName());
        }
        return sb.toString();
    }

    //判断列表中是否已有同名字段
    public static boolean isContain(ArrayList<Field> fieldList, Field field) {
        for (Field f : fieldList) {
            if (f.getName().equals(field.getName()))
                return true;
        }
        return false;
    }

    /**
     * A missing setter leaves m null, and the method returns after the printed error without
     * writing. A setter whose parameter type does not accept the value makes invoke throw; that
     * exception is printed and swallowed.
     */
    static void setVlaue(Method[] pds, Object value, String name, Object o) {
        if (value == null || pds == null)
            return;
        if (value instanceof Collection && (((Collection) value).size() <= 0))
            return;
        try {
            Method m = null;
            try {
                m = findSetMethodByName(pds, name);
                m.setAccessible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (m == null)
                return;

            m.invoke(o, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
