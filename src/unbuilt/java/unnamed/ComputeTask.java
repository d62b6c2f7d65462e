/*
 * Computes one lazily requested value per instance: invoke switches on kind and casts payload to
 * the type that kind works on. Most kinds handle reflection metadata, mapping target annotations,
 * building package member scopes from part classes, resolving return and parameter types and
 * reading parameter annotations. Other kinds wrap a property in a new accessor, delegate to a
 * producer or a nested ComputeTask, or hand back the payload itself. Both fields are final, so
 * repeated calls repeat the same computation; only kind 3 shares results, through a per-class
 * cache, and kind 1 consumes its holder's computation on first success.
 */
package unnamed;

// Kinds 0-13, 17, 22 and the default (kotlin-reflect internals) and the app kinds 15, 16, 18-21,
// 26 and 27 of src/main/java/unnamed/ComputeTask.java, which no screen in the build uses;
// the built copy holds the search kinds 14, 23, 24, 25 and 28.

import com.github.drabetra.unchained.remotedevice.view.RemoteDeviceListFragment;
import com.github.drabetra.unchained.search.view.PluginSearchFragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One class for many lazily computed values; kind picks the computation and payload must be of the
 * type that case casts to.
 */
public final class ComputeTask implements Invoker {
    /**
     * Picks the branch of invoke; it never changes, so the payload type a task needs is fixed at
     * construction.
     */
    public final int kind;
    /**
     * Input of the computation, cast on every call to the type of the kind's branch; a mismatch
     * throws ClassCastException.
     */
    public final Object payload;

    /**
     * Stores kind and payload without checking that they match; a wrong pair fails only when
     * invoke runs.
     */
    public ComputeTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object invoke() {
        // Empty list reused as a fallback for missing part names and missing annotations.
        List targets = EmptyListHolder.EMPTY;
        // Every branch returns directly, so targets is only read by kinds 3 and 17 and only
        // reassigned in kind 17.
        switch (kind) {
            case 0: {
                // The argument's runtime type picks the mapping; a null argument fails both
                // instanceof tests and yields the empty map.
                AnnotationArgument annotations = ((TargetAnnotationDescriptor) payload).argument;
                AnnotationValue targetValue = null;
                // Target annotations come either as an array of enum entries or as a single enum
                // entry; any other form yields an empty map.
                if (annotations instanceof ArrayAnnotationArgument) {
                    // An array argument maps all its elements in one call.
                    targetValue = TargetMapper.mapTargets(((ArrayAnnotationArgument) annotations).getElements());
                } else if (annotations instanceof EnumAnnotationArgument) {
                    // A single enum entry is wrapped in a one-element list so both forms go
                    // through the same mapTargets call.
                    targetValue = TargetMapper.mapTargets(LaunchComputation.listOfOne(annotations));
                }
                Map result = null;
                if (targetValue != null) {
                    result = Collections.singletonMap(DescriptorNames.TARGET_VALUE, targetValue);
                    result.getClass();
                }
                // Callers get the shared empty map rather than null when nothing was mapped.
                return result == null ? EmptyMapHolder.EMPTY_MAP : result;
            }
            case 1: {
                JvmBuiltInsHolder holder = (JvmBuiltInsHolder) payload;
                SettingsComputation computation = holder.settingsComputation;
                // Settings are created once; clearing the computation makes a second call fail
                // with the assertion below.
                if (computation != null) {
                    // A throwing createSettings leaves the computation in place, since the field
                    // is cleared only after it returns, so a later call tries again.
                    BuiltInsSettings settings = (BuiltInsSettings)computation.createSettings();
                    holder.settingsComputation = null;
                    return settings;
                }
                // Also reached when the holder never received a computation.
                throw new AssertionError("JvmBuiltins instance has not been initialized properly");
            }
            case 2: {
                PackageScopeFactory scopeFactory = (PackageScopeFactory) payload;
                JavaPackageFragment packageFragment = scopeFactory.packageFragment;
                // Part classes come from the values of the fragment's lazily loaded map, read
                // through its first delegated property; the map keys are not used.
                Iterable parts = ((Map)CallableUtils.getLazyValue(packageFragment.partsLazy, JavaPackageFragment.DELEGATED_PROPERTIES[0])).values();
                ArrayList scopes = new ArrayList();
                Iterator iterator = parts.iterator();

                while (iterator.hasNext()) {
                    AnnotatedClass partClass = (AnnotatedClass) iterator.next();
                    // Each part asks the resolver components' scope provider for a scope; parts
                    // that give null are dropped.
                    PackagePartScope partScope = ((ResolverComponents) scopeFactory.context.resolverComponents).scopeProvider.createScope(packageFragment, partClass);
                    if (partScope != null) {
                        scopes.add(partScope);
                    }
                }

                // The collected scopes are compacted before being returned as an array.
                return (ScopeView[]) CollectionUtils.compact(scopes).toArray(new ScopeView[0]);
            }
            case 3: {
                PackagePartData partData = (PackagePartData) payload;
                LazyValue classLazy = partData.kotlinClassLazy;
                AnnotatedClass annotatedClass = (AnnotatedClass) classLazy.get();
                ScopeView scope;
                if (annotatedClass != null) {
                    LazyValue moduleLazy = partData.moduleDataLazy;
                    Object moduleData = moduleLazy.get();
                    // getClass throws NullPointerException when the module data is null, before
                    // the cache is touched.
                    moduleData.getClass();
                    PackagePartScopeCache packageCache = ((RuntimeModule) moduleData).packageCache;
                    DeserializationResolver resolver = (DeserializationResolver) packageCache.resolver;
                    // Scopes are cached per class id so each package part is resolved once.
                    ConcurrentHashMap cache = (ConcurrentHashMap) packageCache.cache;
                    Class klass = annotatedClass.klass;
                    // The class id is the cache key and is looked up before any part resolution,
                    // so a hit skips all the work below.
                    ClassIdentifier classId = ClassIdResolver.classIdOf(klass);
                    Object cached = cache.get(classId);
                    if (cached == null) {
                        QualifiedName packageName = ClassIdResolver.classIdOf(klass).packageFqName;
                        ClassHeader header = annotatedClass.header;
                        HeaderKind headerKind = header.kind;
                        HeaderKind multifile = HeaderKind.MULTIFILE_CLASS;
                        List parts;
                        // Multifile facades resolve every listed part class; other classes form a
                        // single-part scope.
                        if (headerKind == multifile) {
                            String[] partNames = header.partNames;
                            if (headerKind != multifile) {
                                partNames = null;
                            }
                            List partNameList;
                            if (partNames != null) {
                                // Arrays.asList gives a fixed-size list view over the header's
                                // array.
                                partNameList = Arrays.asList(partNames);
                                partNameList.getClass();
                            } else {
                                partNameList = null;
                            }
                            // A multifile facade with no part names iterates the empty list and
                            // ends with a scope over no parts.
                            List names = partNameList != null ? partNameList : targets;
                            ArrayList found = new ArrayList();
                            parts = found;
                            Iterator nameIterator = names.iterator();
                            while (nameIterator.hasNext()) {
                                InternalClassName className = InternalClassName.byInternalName((String) nameIterator.next());
                                // Internal names separate packages with '/', so replacing them
                                // with '.' gives the qualified name, e.g. a/b/Outer becomes
                                // a.b.Outer with parent a.b and short name Outer.
                                QualifiedName partName = new QualifiedName(className.internalName.replace('/', '.'));
                                QualifiedName parent = partName.parent();
                                SimpleName shortName = partName.path.shortName();
                                NamePath topLevel = QualifiedNames.topLevel(shortName).path;
                                topLevel.isRoot();
                                ClassFinder classFinder = (ClassFinder) packageCache.classFinder;
                                resolver.environment().settings.getClass();
                                MetadataVersionHolder.DEFAULT_VERSION.getClass();
                                // Nested names use '$' in binary form, and a non-root package is
                                // prepended with a dot, e.g. package a.b with Outer.Inner gives
                                // a.b.Outer$Inner.
                                String binaryName = StringExtras.replaceChar(topLevel.text, '.', '$');
                                // For the root package the binary name stays bare, e.g. just
                                // Outer$Inner.
                                if (!parent.path.isRoot()) {
                                    binaryName = parent + "." + binaryName;
                                }
                                // A null lookup result means the finder had no class for that
                                // binary name.
                                FindResult findResult = classFinder.findByName(binaryName);
                                AnnotatedClass partClass;
                                if (findResult != null) {
                                    partClass = (AnnotatedClass) findResult.kotlinClass;
                                } else {
                                    partClass = null;
                                }
                                // Parts that cannot be found are skipped rather than failing the
                                // scope.
                                if (partClass != null) {
                                    found.add(partClass);
                                }
                            }
                        } else {
                            parts = LaunchComputation.listOfOne(annotatedClass);
                        }
                        // One stub fragment for the package anchors the scopes of every part, so
                        // all parts resolve under the same package name.
                        PackageFragmentStub fragment = new PackageFragmentStub(resolver.environment().moduleDescriptor, packageName, 0);
                        ArrayList scopes = new ArrayList();
                        Iterator partIterator = parts.iterator();
                        while (partIterator.hasNext()) {
                            // Parts for which the resolver gives no scope are dropped, as in kind
                            // 2.
                            PackagePartScope partScope = resolver.scopeFor(fragment, (AnnotatedClass) partIterator.next());
                            if (partScope != null) {
                                scopes.add(partScope);
                            }
                        }
                        List scopeList = ListsKt.copyOf(scopes);
                        // The chained scope's debug name holds the package and the class, e.g.
                        // package a.b followed by the class in parentheses.
                        ScopeView chained = CallableUtils.chainedScope("package " + packageName + " (" + annotatedClass + ")", scopeList);
                        // putIfAbsent keeps the first scope stored if another thread raced here,
                        // so all callers share one instance.
                        cached = cache.putIfAbsent(classId, chained);
                        // A null from putIfAbsent means this thread stored its scope, so that
                        // scope is the one returned.
                        if (cached == null) {
                            cached = chained;
                        }
                    }
                    cached.getClass();
                    scope = (ScopeView) cached;
                } else {
                    // A missing class yields the empty scope instead of an error.
                    scope = EmptyScopeHolder.EMPTY_SCOPE;
                }
                return scope;
            }
            case 4: {
                ZeroArgProperty property = (ZeroArgProperty) payload;
                // Kinds 4, 5, 6 and 10 wrap the property in a fresh accessor on every call;
                // nothing is cached.
                return new ZeroArgAccessor(property);
            }
            case 5: {
                OneArgProperty property = (OneArgProperty) payload;
                return new OneArgAccessor(property);
            }
            case 6: {
                TwoArgProperty property = (TwoArgProperty) payload;
                return new TwoArgAccessor(property);
            }
            case 7: {
                TypedCallable callable = (TypedCallable) payload;
                Type javaType = ReflectTypes.genericReturnType(callable);
                // Falls back to the caller's type when no generic return type is available.
                return javaType == null ? callable.getCaller().getJavaType() : javaType;
            }
            case 8: {
                ParameterTypeSource source = (ParameterTypeSource) payload;
                CallableDescriptorImpl owner = source.callable;
                // Only constructors and top-level callables are accepted; others are rejected
                // before any parameter lookup.
                if (!(owner.getContainer() instanceof TopLevelFunction) && !CallableUtils.isConstructor(owner)) {
                    // The null return is reached only if reject returns.
                    Failures.reject(owner, "Only constructors and top-level callables are supported for now: ");
                    return null;
                }
                // The index is not checked here; one outside the parameter list makes get throw
                // IndexOutOfBoundsException.
                List parameters = owner.getCaller().getParameters();
                // The parameter index must be within the caller's parameter list.
                return (Type)parameters.get(source.parameterIndex);
            }
            case 9: {
                ReflectType type = (ReflectType) payload;
                return ReflectTypes.toJavaType(type, true);
            }
            case 10: {
                MutableProperty property = (MutableProperty) payload;
                return new MutableAccessor(property);
            }
            case 11: {
                ClassData classData = (ClassData) payload;
                // getClass only throws when the owner's metadata is null; otherwise this kind
                // always yields null.
                classData.owner.metadata.getClass();
                return null;
            }
            case 12: {
                LazyTypeHolder holder = (LazyTypeHolder) payload;
                ComputedType computedType = (ComputedType) holder.lazyType.compute();
                // A null computed type throws NullPointerException here instead of being returned.
                computedType.getClass();
                return (ClassifierType) computedType;
            }
            case 13: {
                LazyListHolder listSource = (LazyListHolder) payload;
                Invoker supplier = listSource.supplier;
                // A missing supplier yields null rather than an empty list.
                return supplier != null ? (List)supplier.invoke() : null;
            }
            // Kinds 15 and 19 return the payload itself, only cast to the fragment type.
            case 15:
                return (PluginSearchFragment) payload;
            // Kinds 16 and 20 hand off to a nested ComputeTask, whose own kind decides the result
            // before the cast to StoreOwner.
            case 16: {
                ComputeTask instance = (ComputeTask) payload;
                return (StoreOwner)instance.invoke();
            }
            case 17: {
                ValueParameter parameter = (ValueParameter) payload;
                // The JVM member behind the parameter's callable decides how the parameter's index
                // maps onto that member's annotation array.
                Member jvmDescriptor = parameter.getCallable().getCaller().getMember();

                IndexedEntry executable;
                if (jvmDescriptor instanceof Method) {
                    // Only static methods are accepted, so the parameter index maps directly onto
                    // the method's parameters.
                    if (!Modifier.isStatic(((Method)jvmDescriptor).getModifiers())) {
                        Failures.reject(jvmDescriptor, "Only static methods are supported for now: ");
                        return null;
                    }

                    // For a static method the index is used with no offset.
                    executable = new IndexedEntry(parameter.getIndex(), (Executable)jvmDescriptor);
                } else {
                    int index;
                    if (!(jvmDescriptor instanceof Constructor)) {
                        Checks.failWith(jvmDescriptor, "Unsupported parameter owner: ");
                        return null;
                    }

                    // Constructors that are neither inner on a Java version starting with "1." nor
                    // of an enum keep offset 0.
                    index = 0;
                    Constructor constructor = (Constructor)jvmDescriptor;
                    // The inner-class and enum checks both look at the constructor's declaring
                    // class.
                    Class javaClass = constructor.getDeclaringClass();
                    javaClass.getClass();
                    String javaVersion;
                    // On a Java version starting with "1.", inner class constructors get an offset
                    // of -1 before indexing parameter annotations.
                    if (ClassReflector.SHARED.kotlinClassOf(javaClass).isInner() && (javaVersion = System.getProperty("java.version")) != null && StringExtras.startsWithPrefix(javaVersion, "1.", false)) {
                        index = -1;
                    } else if (constructor.getDeclaringClass().isEnum()) {
                        // For enum constructors the offset is annotation count minus parameter
                        // count plus 2, e.g. 3 annotation slots and 3 types give 2.
                        index = constructor.getParameterAnnotations().length - constructor.getParameterTypes().length + 2;
                    }

                    // The offset is added to the parameter's index, e.g. index 2 with offset -1
                    // reads the annotations at position 1.
                    executable = new IndexedEntry(parameter.getIndex() + index, (Executable)jvmDescriptor);
                }

                Annotation[] allAnnotations;
                // The position is not range checked; a negative or too-large position makes the
                // array access throw ArrayIndexOutOfBoundsException.
                int parameterPosition = executable.position;
                Executable jvmTarget = (Executable)executable.value;
                // Methods and constructors are read the same way: the annotation array at the
                // position becomes the list passed to TypeLookup.
                if (jvmTarget instanceof Method) {
                    allAnnotations = ((Method)jvmTarget).getParameterAnnotations()[parameterPosition];
                    allAnnotations.getClass();
                    targets = ListUtils.toList(allAnnotations);
                } else if (jvmTarget instanceof Constructor) {
                    allAnnotations = ((Constructor)jvmTarget).getParameterAnnotations()[parameterPosition];
                    allAnnotations.getClass();
                    targets = ListUtils.toList(allAnnotations);
                }

                // Parameters of any other executable kind look up with the empty annotation list.
                return TypeLookup.fromAnnotations(targets);
            }
            // Kinds 18 and 21 run their producer and cast its result to StoreOwner.
            case 18:
                return (StoreOwner) ((RemoteDeviceOwnerProducer) payload).invoke();
            case 19:
                return (RemoteDeviceListFragment) payload;
            case 20:
                return (StoreOwner) ((ComputeTask) payload).invoke();
            case 21:
                return (StoreOwner) ((SearchOwnerProducer) payload).invoke();
            case 22:
                // The owner's scope factory is run with the default refiner and its result
                // returned as a scope.
                return (ScopeView) ((ScopeOwner) payload).scopeFactory.invokeWith(Refiners.DEFAULT_REFINER);
            case 26: {
                KeyHolder keyHolder = (KeyHolder) payload;
                DescriptorKey descriptor = (DescriptorKey) keyHolder.key;
                // The key is read from the holder on each call and resolved afresh.
                return SettingsUtils.resolveDescriptor(descriptor);
            }
            case 27: {
                SelectionHolder selectionHolder = (SelectionHolder) payload;
                // The selection is passed through withDefaults with null and 3 before the holder
                // resolves it.
                return selectionHolder.resolveSelection(
                        DatabaseConstants.withDefaults(selectionHolder.selection, null, 3));
            }
            default:
                // Any unlisted kind treats payload as an ErasedTypeParameter and yields an error
                // type naming it.
                String[] args = new String[]{((ErasedTypeParameter) payload).toString()};
                // The parameter's string form is the error type's only argument.
                return ErrorTypes.createErrorType(ErrorKind.CANNOT_COMPUTE_ERASED_BOUND, args);
        }
    }

    /**
     * The first argument is not used; this matches the two-argument constructor.
     */
    public ComputeTask(Object ignored, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
}
