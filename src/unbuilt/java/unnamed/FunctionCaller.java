/*
 * Computes, on demand, one of several reflective call results for a described callable, chosen by
 * the variant fixed at construction. Variants 0 and 1 delegate to CallableFactory.create with
 * opposite final flags, and variant 1 returns the descriptor's value parameters instead when no
 * default call is needed. Variant 2 and every other variant look up a Java constructor or method
 * for the described function and wrap a caller handle around it. The last path also collects
 * parameter names and uses a signature rewritten by ParameterNames.resolveNames. Both lookup paths
 * return a CallDescriptor when the call is positional, and return null when the function kind is
 * not accepted or nothing matches.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Keeps no cache: each call() recomputes its result from the descriptor.
 */
public final class FunctionCaller
implements Invoker {
    // Selects which kind of caller this instance computes
    public final int variant;
    public final CallableDescriptor descriptor;

    public FunctionCaller(CallableDescriptor callableDescriptor, int variant) {
        this.variant = variant;
        this.descriptor = callableDescriptor;
    }

    @Override
    public final Object call() {
        // Stays null unless a constructor or method is found; both lookup paths test for that
        // before wrapping.
        CallerHandle callerHandle = null;
        switch (this.variant) {
            case 0: {
                CallableDescriptor callableDescriptor = this.descriptor;
                return CallableFactory.create(callableDescriptor, callableDescriptor.getSignature(), callableDescriptor.getFlags(), callableDescriptor.getOwnerType(), callableDescriptor.getContextParameters(), true);
            }
            case 1: {
                CallableDescriptor callableDescriptor = this.descriptor;
                // When needsDefaultCall is false the result is the value parameter list, not a
                // callable, so callers of variant 1 must handle both kinds of result.
                return CallableUtils.needsDefaultCall(callableDescriptor) ? CallableFactory.create(callableDescriptor, callableDescriptor.getSignature(), callableDescriptor.getFlags(), callableDescriptor.getOwnerType(), callableDescriptor.getContextParameters(), false) : callableDescriptor.getValueParameters();
            }
            case 2: {
                boolean supported = CallableUtils.isSupported(this.descriptor);
                FunctionDescriptor functionDescriptor = this.descriptor.function;
                // Proceeds when the descriptor is supported or the function is top-level; anything
                // else is logged and yields null rather than throwing.
                if (!(supported || functionDescriptor instanceof TopLevelFunction)) {
                    Logger.log(this.descriptor, "Only constructors and top-level functions are supported for now: ");
                    return null;
                }
                FunctionInfo functionInfo = this.descriptor.getFunctionInfo();
                String signature = functionInfo.signature;
                Executable executable;
                // Supported callables take the constructor path unless they are synthetic property
                // accessors; those, and unsupported top-level functions, go to findJavaFunction by
                // name and signature.
                if (CallableUtils.isSupported(this.descriptor) && (!(functionDescriptor instanceof PropertyAccessor) || !((PropertyAccessor)functionDescriptor).isSyntheticAccessor())) {
                    if (CallableUtils.isPositionalCall(this.descriptor)) {
                        // Returns without any reflective lookup: the owner class, the parameter
                        // names in order, and POSITIONAL_CALL; for example, parameters (a, b) give
                        // names [a, b].
                        Class ownerClass = functionDescriptor.getOwnerClass();
                        Iterable iterable = this.descriptor.getParameters();
                        ArrayList names = new ArrayList(CollectionUtils.collectionSizeHint(iterable, 10));
                        for (Object t : iterable) {
                            String name = ((ValueParameter)t).getName();
                            // getClass() is called only for its effect of throwing
                            // NullPointerException when a name is null.
                            name.getClass();
                            names.add(name);
                        }
                        return new CallDescriptor(ownerClass, names, CallMode.POSITIONAL_CALL);
                    }
                    functionDescriptor.getClass();
                    signature.getClass();
                    Class declaringClass = functionDescriptor.getOwnerClass();
                    // The lookup turns the signature string, read against the owner class's
                    // structural signature, into the parameter classes that getDeclaredConstructor
                    // must match in order.
                    ArrayList parameterTypes = (ArrayList)TypeLookup.lookup(ClassTypes.structuralSignature(functionDescriptor.getOwnerClass()), signature, false).value;
                    executable = null;
                    try {
                        Class[] arrclass = (Class[])parameterTypes.toArray(new Class[0]);
                        // getDeclaredConstructor finds constructors of any access level, but only
                        // those declared by this class itself.
                        executable = declaringClass.getDeclaredConstructor(Arrays.copyOf(arrclass, arrclass.length));
                    }
                    catch (NoSuchMethodException noSuchMethodException) {
                        // left null when no matching constructor exists
                    }
                } else {
                    executable = functionDescriptor.findJavaFunction(functionInfo.name, signature);
                }
                // A NoSuchMethodException above leaves executable null, which falls to the last
                // branch and is reported.
                if (executable instanceof Constructor) {
                    callerHandle = this.descriptor.createConstructorCaller((Constructor)executable, false);
                } else if (executable instanceof Method) {
                    callerHandle = this.descriptor.createMethodCaller((Method)executable, false);
                } else {
                    Diagnostics.report(this.descriptor, "Could not compute caller for function: ");
                    return null;
                }
                // Passes EmptyValues.EMPTY and false, where the default path passes its collected
                // names and true.
                return FontFileUtils.wrapIfNeeded(callerHandle, this.descriptor, EmptyValues.EMPTY, false);
            }
        }
        // Reached by any variant other than 0, 1 and 2; it repeats variant 2's lookup but also
        // gathers names for the wrapper.
        boolean supported = CallableUtils.isSupported(this.descriptor);
        FunctionDescriptor functionDescriptor = this.descriptor.function;
        if (!(supported || functionDescriptor instanceof TopLevelFunction)) {
            Logger.log(this.descriptor, "Only constructors and top-level functions are supported for now: ");
            return null;
        }
        FunctionInfo functionInfo = this.descriptor.getFunctionInfo();
        // Filled from resolveNames on both non-positional paths and handed to the wrapper at the
        // end.
        List list = new ArrayList();
        Executable executable;
        if (CallableUtils.isSupported(this.descriptor) && (!(functionDescriptor instanceof PropertyAccessor) || !((PropertyAccessor)functionDescriptor).isSyntheticAccessor())) {
            if (CallableUtils.isPositionalCall(this.descriptor)) {
                Class ownerClass = functionDescriptor.getOwnerClass();
                Iterable iterable = this.descriptor.getParameters();
                ArrayList names = new ArrayList(CollectionUtils.collectionSizeHint(iterable, 10));
                for (Object t : iterable) {
                    String name = ((ValueParameter)t).getName();
                    name.getClass();
                    names.add(name);
                }
                // Same as variant 2's positional result except for the CALL_BY_NAME mode.
                return new CallDescriptor(ownerClass, names, CallMode.CALL_BY_NAME);
            }
            // resolveNames yields both a name set and a rewritten signature; the rewritten one,
            // not functionInfo.signature, drives the lookup below.
            NamesPair namesPair = ParameterNames.resolveNames(this.descriptor, this.descriptor.getFunctionInfo().signature);
            list.addAll((Set)namesPair.names);
            String signature = (String)namesPair.value;
            functionDescriptor.getClass();
            signature.getClass();
            Class declaringClass = functionDescriptor.getOwnerClass();
            ArrayList parameterTypes = new ArrayList();
            // addAllParameters fills the empty parameterTypes from the looked-up types with flags
            // true and false, whereas variant 2 uses the lookup result directly.
            FunctionDescriptor.addAllParameters(parameterTypes, (ArrayList)TypeLookup.lookup(ClassTypes.structuralSignature(functionDescriptor.getOwnerClass()), signature, false).value, true, false);
            executable = null;
            try {
                Class[] arrclass = (Class[])parameterTypes.toArray(new Class[0]);
                executable = declaringClass.getDeclaredConstructor(Arrays.copyOf(arrclass, arrclass.length));
            }
            catch (NoSuchMethodException noSuchMethodException) {
                // left null when no matching constructor exists
            }
        } else {
            NamesPair namesPair = ParameterNames.resolveNames(this.descriptor, functionInfo.signature);
            list.addAll((Set)namesPair.names);
            String name = functionInfo.name;
            String signature = (String)namesPair.value;
            Member member = this.descriptor.getCallInfo().getMember();
            member.getClass();
            // Static members are looked up as non-instance; an extension receiver among the value
            // parameters is passed to findFunction as a separate flag.
            boolean isInstanceMember = !Modifier.isStatic(member.getModifiers());
            List valueParameters = this.descriptor.getValueParameters();
            boolean hasExtensionReceiver = false;
            if (valueParameters == null || !valueParameters.isEmpty()) {
                // Stops at the first parameter of kind EXTENSION_RECEIVER; an empty list leaves
                // the flag false.
                for (Object valueParameter : valueParameters) {
                    if (((ValueParameter)valueParameter).getKind() != ParameterKind.EXTENSION_RECEIVER) continue;
                    hasExtensionReceiver = true;
                    break;
                }
            }
            executable = functionDescriptor.findFunction(name, signature, isInstanceMember, hasExtensionReceiver);
        }
        if (executable instanceof Constructor) {
            // Constructors get flag true here; methods get the call info's instance-call flag.
            callerHandle = this.descriptor.createConstructorCaller((Constructor)executable, true);
        } else if (executable instanceof Method) {
            callerHandle = this.descriptor.createMethodCaller((Method)executable, this.descriptor.getCallInfo().isInstanceCall());
        }
        // Unlike variant 2, a failed lookup here returns null without a diagnostic.
        if (callerHandle == null) {
            return null;
        }
        return FontFileUtils.wrapIfNeeded(callerHandle, this.descriptor, list, true);
    }
}
