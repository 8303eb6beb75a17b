package com.amazon.tv.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides caching support for qualified resources whose actual value may depend on
 * certain qualifying properties of the containing context. Resources of this nature include
 * strings or arrays of strings that must appear differently based on the user's current product
 * version or some other characteristic.
 *
 * A lookup suffixes the resource key with the joined (lower-cased) qualifiers. If no such
 * resource exists and a not-found policy factory is supplied, further qualifier combinations
 * produced by the policy are tried. With {@link #DEFAULT_POLICY_FACTORY} and qualifiers "arg1",
 * "arg2", and "arg3", it will try:
 *   ResName_arg1_arg2_arg3, ResName_arg1_arg2, ResName_arg1_arg3, ResName_arg1,
 *   ResName_arg2_arg3, ResName_arg2, ResName_arg3, and ResName in that order, stopping when
 *   it first finds a match.
 *
 * Tokens of the form {{N}} in a found resource are replaced by the N-th qualifier (1-based);
 * tokens without a matching qualifier are removed.
 *
 * To use this utility:
 *   - Create a subclass overriding and implementing the abstract methods:
 *       processResString(String)     -- For single string lookup
 *       processResString(String[] )  -- For string array lookup
 *     Many clients won't need these to do any sort of processing so you can just return the same
 *     value. But some may benefit from the ability to preload the return value if they're actually
 *     going to wind up as another type when they're consumed by the client.
 *   - Instantiate an instance of the above class, constructed with the context used to lookup the
 *     resources you care about
 *   - Access the lookup() and lookupArray() utility methods to query for qualified resources. The
 *     calling structure is fairly straightforward:
 *
 *     QualifiedResourceCache<String> myResCache = new QualifiedResourceCache<String>(context) {
 *       protected String processResString(String resString) { return resString; }
 *       protected String[] processResString(String[] strArray) { return strArray; }
 *       };
 *     String label = myResCache.lookup(QualifiedResourceCache.DEFAULT_POLICY_FACTORY,
 *             "ExportMediaTo", "v2", "ts");
 *
 *     Found values are cached per key and qualifier combination.
 */
public abstract class QualifiedResourceCache<V> {

    /**
     * These miss sentinels are compared by reference (==). new String() gives an instance distinct
     * from any resource value, so an empty string resource still counts as found.
     */
    private static final String[] ABSENT_STRING_ARRAY = new String[0];
    private static final String ABSENT_STRING = new String();

    // Matches {{N}} substitution tokens.
    private static final Pattern QUALIFIER_SUBSTITUTION_PATTERN =
            Pattern.compile("\\{\\{(\\d+)\\}\\}");

    // Map Values: the processed resource object. Does not support nulls.
    // Map Keys: Structured as the qualifiedName() results from the key and the
    // qualifiers as given, since substitution uses their case.
    private final LruCache<String, V> mCache;
    // Resource ids of found resources, keyed by the base resource key.
    private final LruCache<Object, Integer> mCacheForResourceId;
    private final Resources mResources;
    private final String mPackage;
    private final LruCache<String, V[]> mArrayCache;
    /**
     * LruCache rejects null values, so cached array misses are stored as this instance and turned
     * back into null on read.
     */
    private final V[] ABSENT_ARRAY = (V[]) new Object[0]; // Used as sentinel for cache

    private final ArrayMap<String, ArrayMap<String, String>> mOverridesMapCache
            = new ArrayMap<String, ArrayMap<String, String>>(5);

    /**
     * Construct an instance of this facility.
     *
     * @param context  context from which to acquire resource definitions
     */
    public QualifiedResourceCache(Context context) {
        mResources = context.getResources();
        mPackage = context.getPackageName();
        // Each cache holds at most 50 entries and evicts the least recently used.
        mCache = new LruCache<String, V>(50);
        mCacheForResourceId = new LruCache<Object, Integer>(50);
        mArrayCache = new LruCache<String, V[]>(50);
    }

    /**
     * Interface providing control over the sequencing of qualified resource fall backs.
     * This is generally used with a policy factory associated with a particular resource key.
     * The implementation of
     * {@link NotFoundPolicy.Factory#policyFor(String)} should cache the returned
     * {@link NotFoundPolicy} based on the associated qualifier.
     * The state of a fallback enumeration is passed in and out by the caller.
     */
    public interface NotFoundPolicy<T> {

        // Used to bootstrap the state for the fallback enumeration.
        T initialState();

        // Used to progressively determine the next fallback state.
        T nextState(T state);

        // Used to convert a state into the qualifiers to try next, or null to stop.
        String onFailed(T state);


        /**
         * Interface providing the {@link NotFoundPolicy} for a given set of qualifiers.
         */
        public interface Factory<T> {
            NotFoundPolicy<T> policyFor(String qualifier);
        }
    }

    /**
     * Attempt to lookup the most specific qualified value for the given key. If no such value
     * exists and the supplied not-found policy factory is non-null, this policy will be used
     * continue to lookup increasingly less specific qualifiers (in the worst case, this will
     * fallback to the base qualifier).  If, however, the policy factory is null, then a miss on
     * the first most specific qualifier (i.e. union of all qualifiers with the key) will result in
     * null being passed to processResString().
     *
     * {@link #DEFAULT_POLICY_FACTORY} provide a recommended not-found policy factory
     * which will attempt to fallback through an exhaustive enumeration of qualifier combinations
     * patterns. See {@link QualifiedResourceCache} for the order used by
     * {@link #DEFAULT_POLICY_FACTORY}.
     *
     * @param key              the key of the resource
     * @param qualifiers       variable length list of qualifiers in preference order
     * @return                 the value with the best matching qualifiers
     */
    public final V lookup(NotFoundPolicy.Factory notFoundPolicyFactory,
                             String key, String... qualifiers) {

        // Never null. With no non-empty qualifiers it is "", and the lookup then uses the bare
        // key.
        String concatQualifiers = joinQualifiers(qualifiers);
        String lowerConcatQualifiers = concatQualifiers == null ? null : concatQualifiers.toLowerCase();
        String resString = null;
        {
            String override = null;
            if (!TextUtils.isEmpty(override)) {
                ArrayMap<String, String> fm = mOverridesMapCache.get(override);
                if (fm == null) {
                    fm = new ArrayMap<>();
                    String[] ffs = override.trim().split("\\s+");
                    final int l = ffs.length;
                    for (int i = 0; i < l; ) {
                        String k = ffs[i++].toLowerCase();
                        if (i < l) {
                            if (k.equals("\"\"")) {
                                k = "";
                            }
                            fm.put(k, ffs[i++]);
                        }
                    }
                    mOverridesMapCache.put(override, fm);
                }
                NotFoundPolicy policy = null;
                Object state = null;
                for (String q = lowerConcatQualifiers;
                     q != null; q =
                         policy.onFailed(state)) {
                    // First check for an override
                    if ((resString = fm.get(q)) != null) {
                        break;
                    } else if (notFoundPolicyFactory == null) {
                        break;
                    } else {
                        if (policy == null) {
                            state = (policy = notFoundPolicyFactory.
                                    policyFor(lowerConcatQualifiers)).initialState();
                        }
                        state = policy.nextState(state);
                    }
                }
            }
        }

        // If we found a proper resource override, no caching logic necessary. Simply use the
        // value.
        String entireKey = null;
        boolean cacheEnabled = false;
        if (resString == null) {
            cacheEnabled = true;
            // If no override found, attempt to lookup a matching resource.
            entireKey = qualifiedName(key, concatQualifiers);
            // The cache key keeps the qualifiers' case, so qualifiers differing only in case get
            // their own substituted text.
            V ret = mCache.get(entireKey);
            if (ret != null) {
                return ret;
            }

            String candidate =
                    (String) lookupInternal(notFoundPolicyFactory, "string", key,
                            lowerConcatQualifiers);
            // A miss becomes null here and is passed on to processResString(null).
            resString = (candidate == ABSENT_STRING) ? null : candidate;
            // Substitution uses the original-case qualifiers, and the substituted text is what
            // gets cached.
            if (resString != null) {
                // apply dynamic substitution of qualifiers before return. Allow substituted value into
                // the cache before returning for subsequent lookups.
                resString = substituteQualifiers(resString, concatQualifiers);
            }
        }

        V ret = processResString(resString);

        // Cache the result into 'entireKey' so that next time
        // this key + qualifiers are queried, we don't have to be concerned with factory resolution.
        if (cacheEnabled && ret != null) {
            // String misses (null) are not cached, so each repeated miss walks the fallback chain
            // again.
            mCache.put(entireKey, ret);
        }
        return ret;
    }

    // Please see #lookup for details. Similar, except supports lookup of an array field and takes
    // an already concatenated qualifier. Misses are cached as well.
    public final V[] lookupArray(NotFoundPolicy.Factory        notFoundPolicyFactory,
                                    String                        key,
                                    String concatenatedQualifier) {

        String lowerConcatenatedQualifier =
                concatenatedQualifier == null ? null : concatenatedQualifier.toLowerCase();
        // Keeps the qualifier's case, as substitution uses it.
        String qualifiedKey = qualifiedName(key, concatenatedQualifier);
        // There are three cases. The miss sentinel returns null without a lookup. An uncached key
        // is looked up and its hit or miss is cached. A cached array is returned as is.
        V[] ret = mArrayCache.get(qualifiedKey);
        V[] result;
        if (ret == ABSENT_ARRAY) {
            result = null;
        } else if (ret == null) {
            String[] rs = (String[]) lookupInternal(notFoundPolicyFactory, "array", key,
                    lowerConcatenatedQualifier);

            if (rs == ABSENT_STRING_ARRAY) {
                mArrayCache.put(qualifiedKey, ABSENT_ARRAY);
                result = null;
            } else {
                // The array from getStringArray is rewritten in place. The array returned by
                // processResString is cached and handed to every later caller, so callers must not
                // modify it.
                int l = rs.length;
                for (int i = 0; i < l; i++) {
                    rs[i] = substituteQualifiers(rs[i], concatenatedQualifier);
                }
                ret = processResString(rs);
                mArrayCache.put(qualifiedKey, ret);
                result = ret;
            }
        } else {
            result = ret;
        }
        return result;
    }

    /**
     * Converts each String in qualifiers into one whole String with each element separated by "_".
     * Auto omits null and empty elements.
     * e.g. qualifiers = { "v2", "ts_996" }, toReturn = "v2_ts_996"; qualifiers = { "TYPE",
     * "CompanyB", "xx" }, toReturn = "TYPE_CompanyB_xx"; qualifiers = { "rev12345_foo" },
     * toReturn = "rev12345_foo"; qualifiers = { "rev12345", "foo", "", null }, toReturn =
     * "rev12345_foo"; qualifiers = { "rev12345", "", "foo" }, toReturn = "rev12345_foo";
     * qualifiers = { "V2", "TS-996" }, toReturn = "V2_TS-996";
     */
    public static String joinQualifiers(String... qualifiers) {
        // An empty qualifier list yields "", never null.
        StringBuilder b = new StringBuilder(20);
        for (String q : qualifiers) {
            if (!TextUtils.isEmpty(q)) {
                if (b.length() != 0) b.append('_');
                b.append(q);
            }
        }
        return b.toString();
    }

    private Object lookupInternal(NotFoundPolicy.Factory notFoundPolicy, String type,
                              String key, String concatenatedQualifier) {
        return lookupRecursive(notFoundPolicy, null, null, type, key, concatenatedQualifier);
    }

    /*
     * Looks up the resource for the given qualifiers. On a miss, the policy (acquired from the
     * factory on the first miss) supplies the next qualifiers to try, until it returns null or
     * the same qualifiers. Returns the ABSENT sentinel of the requested type if nothing is found.
     */
    private <T> Object lookupRecursive(NotFoundPolicy.Factory<T> notFoundPolicyFactory,
                                       NotFoundPolicy<T> policy,
                                       T state,
                                       String type,
                                       String key,
                                       String concatenatedQualifier) {
        // Any type other than "string" is treated as "array".
        boolean strType = "string".equals(type);

        Object ret;
        if (strType) {
            ret = ABSENT_STRING;
        } else {
            ret = ABSENT_STRING_ARRAY;
        }

        String qualifiedKey = qualifiedName(key, concatenatedQualifier);

        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        int resId = mResources.getIdentifier(qualifiedKey, type, mPackage);
        if (resId == 0) {
            // Without a factory the first miss is final.
            if (notFoundPolicyFactory != null) {
                if (policy == null) {
                    // First miss: acquire the policy for these qualifiers
                    policy = notFoundPolicyFactory.policyFor(concatenatedQualifier);
                    state = policy.initialState();
                }
                // nextState runs before onFailed, so the first fallback is the state after
                // initialState(). The initial state stands for the qualifiers already tried.
                state = policy.nextState(state);
                String nextQualifier = policy.onFailed(state);
                // The chain stops when the policy returns null or repeats the current qualifiers.
                // With the exhaustive policy the recursion tries at most 2^n - 1 fallbacks for n
                // qualifiers.
                if (nextQualifier != null &&
                        !concatenatedQualifier.equals(nextQualifier)) {
                    ret = lookupRecursive(notFoundPolicyFactory, policy, state, type, key, nextQualifier);
                }
            }
        } else {
            // This is keyed by the base key, so each hit overwrites the id recorded for any other
            // qualifiers of the same key.
            mCacheForResourceId.put(key, resId);
            if (strType) {
                ret = mResources.getString(resId);
            } else {
                ret = mResources.getStringArray(resId);
            }
        }
        return ret;
    }

    /*
     * Replaces tokens of the format {{N}} in the input resource string where N is
     * replaced by (tokenized(concatenatedQualifier))[N - 1].
     */
    private static String substituteQualifiers(String str, String concatenatedQualifier) {
        // With no qualifiers the tokens are left in place rather than removed.
        if (TextUtils.isEmpty(concatenatedQualifier)) return str;
        String[] replacementValues = null;
        StringBuffer replacementBuffer = null;
        Matcher matcher = QUALIFIER_SUBSTITUTION_PATTERN.matcher(str);
        while (matcher.find()) {
            if (replacementBuffer == null) {
                replacementBuffer = new StringBuffer(str.length());
                // Splitting on "_" means indexes count the joined parts: qualifiers
                // {"rev12345_foo"} give {{2}} = "foo".
                replacementValues = concatenatedQualifier.split("_");
            }
            // Example: with "v2_ts", "{{2}} in {{1}}" becomes "ts in v2" and "{{3}}" becomes "".
            int index = Integer.parseInt(matcher.group(1)) - 1;
            // Only valid indexes for the supplied qualifies are applied. Other tokens are removed.
            String replacement = (index < 0 || index >= replacementValues.length)
                    ? "" : replacementValues[index];
            // appendReplacement reads '$' and '\' in the replacement as group references and
            // escapes.
            matcher.appendReplacement(replacementBuffer, replacement);
        }
        if (replacementBuffer != null) {
            matcher.appendTail(replacementBuffer);
            return replacementBuffer.toString();
        } else {
            return str;
        }
    }

    private static String qualifiedName(String key, String concatenatedQualifier) {
        return TextUtils.isEmpty(concatenatedQualifier)
                ? key
                : (key + '_' + concatenatedQualifier);
    }

    /**
     * Implementations may provide subclass specific processing of a qualified string resource.
     */
    protected abstract V processResString(String resString);

    /**
     * Implementations may provide subclass specific processing for a qualified string array
     * resources.
     *
     * Returned values should NOT be altered after cache.
     */
    protected abstract V[] processResString(String[] resString);

    /**
     * For "a_b_c" the mask starts at 7 (binary 111), which the caller has already tried. nextState
     * steps down through 6, 5, 4, 3, 2, 1 and 0, giving "a_b", "a_c", "a", "b_c", "b", "c" and ""
     * (the bare key). Then null ends the enumeration.
     */
    private static final class ExhaustivePolicy implements NotFoundPolicy<Integer> {

        public static final NotFoundPolicy.Factory<Integer> FACTORY =
                new NotFoundPolicy.Factory<Integer>() {

                    // One policy is kept per qualifier string for the life of the factory.
                    // Policies carry no enumeration state, so one instance serves every lookup
                    // with those qualifiers.
                    HashMap<String, ExhaustivePolicy> mMap = new HashMap<String, ExhaustivePolicy>();

                    @Override
                    public NotFoundPolicy<Integer> policyFor(String qualifier) {
                        ExhaustivePolicy fallbackPolicy = mMap.get(qualifier);
                        if (fallbackPolicy == null) {
                            mMap.put(qualifier, (fallbackPolicy = new ExhaustivePolicy(qualifier)));
                        }
                        return fallbackPolicy;
                    }
                };

        private final String[] mInitialQualifiers;
        private final int      mMaxQualifiersLen;

        // The state is a bit mask over the initial qualifiers, starting with all bits set.
        @Override
        public Integer initialState() {
            // A null qualifier yields a null state, which ends the fallback at once. The int mask
            // fits up to 31 qualifiers.
            return mInitialQualifiers == null ? null :
                    (Integer) ((1 << mInitialQualifiers.length) - 1);
        }

        @Override
        public Integer nextState(Integer state) {
            // 0 is the last real state (the bare key). After it, null ends the enumeration.
            return (state == null || state == 0) ? null : (Integer) (state - 1);
        }

        @Override
        public String onFailed(Integer state) {
            String q;
            if (state == null) {
                q = null;
            } else if ((int) state == 0) {
                // The empty set maps to the unqualified key through qualifiedName().
                q = "";
            } else {
                int v = state;
                StringBuilder c = new StringBuilder(mMaxQualifiersLen);
                // The highest bit selects the first qualifier
                for (int i = mInitialQualifiers.length, l = i; --l >= 0; ) {
                    // Bit l selects qualifier n-1-l, which keeps the original preference order:
                    // for n = 3, mask 101 gives "a_c".
                    if ((v & (1 << l)) != 0) {
                        if (c.length() > 0) c.append('_');
                        c.append(mInitialQualifiers[i - 1 - l]);
                    }
                }
                q = c.toString();
            }
            return q;
        }

        ExhaustivePolicy(String qualifier) {
            if (qualifier == null) {
                mInitialQualifiers = null;
                mMaxQualifiersLen = 0;
            } else {
                mInitialQualifiers = qualifier.split("_");
                // The full length bounds any subset joined back with "_". It is used only as the
                // builder's initial capacity.
                mMaxQualifiersLen = qualifier.length();
            }
        }
    }

    /**
     * This policy provides a reasonable default that tries to support the majority of fallback
     * patterns offered by the resource cache.
     */
    public static final NotFoundPolicy.Factory DEFAULT_POLICY_FACTORY =
            ExhaustivePolicy.FACTORY;
}
