/*
 * Reads the application's core settings from the JSON configuration once, in the constructor, and
 * exposes them through getters. loadFromProperties takes strings from the api, internals,
 * auth/providerConfiguration, userDefaults and pdfViewer sections. It checks that ten mandatory
 * values are present, then converts the api type and the five numeric settings and stores
 * everything. A missing mandatory value, an unknown api type or a non-numeric number makes the
 * constructor throw, so an instance only exists when all of them are set. The provider settings
 * under auth are optional, and their getters replace a missing value with a fallback; the api
 * version and app info type are fixed strings.
 */
package com.pelbevan.core.config;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.enums.ApiType;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class ApplicationConfig {

    private static final String TAG = "ApplicationConfig";
    /**
     * The key constants below name entries inside the sections noted where loadFromProperties
     * reads them, not top-level keys; appMode, epAPI, publisher, newspaperName and epAuthorization
     * are under api.
     */
    private static final String API_TYPE = "appMode";
    private static final String API_URL = "epAPI";
    private static final String HEADER = "headerField";
    private static final String HEADER_VALUE = "headerValue";
    private static final String SERVICE_ID = "serviceId";
    private static final String PUBLISHER = "publisher";
    private static final String NEWSPAPER_NAME = "newspaperName";
    private static final String MINIMAL_NUMBER_OF_EDITIONS_TO_KEEP = "numberOfKeptIssues";
    private static final String MAXIMAL_NUMBER_OF_EDITIONS_TO_KEEP = "maximalNumberOfKeptIssues";
    private static final String DOWNLOAD_CONNECTION_TIMEOUT = "downloadConnectionTimeout";
    private static final String DOWNLOAD_READ_TIMEOUT = "downloadReadTimeout";
    private static final String FILE_WRITE_REPORT_STEP = "fileWriteReportStep";
    /**
     * Looked up under the pdfViewer section.
     */
    private static final String PS_PDF_KIT_LICENSE_KEY = "licenseKey";
    private static final String API_AUTH = "epAuthorization";
    private String publisher;
    private String newspaperName;
    private String apiUrl;
    /**
     * These three ints, like both edition counts, hold parsed values: the file supplies them as
     * strings, which are converted with Integer.parseInt.
     */
    private int downloadConnectionTimeout;
    private int downloadReadTimeout;
    private int fileWriteReportStep;
    private String epHeaderField;
    private String epHeaderValue;
    /**
     * Set from the appMode entry; never null after construction, because a null mapping makes the
     * constructor throw.
     */
    private ApiType apiType;
    private String serviceId;
    /**
     * The five provider strings below are optional and may stay null; in that case their getters
     * return an empty string.
     */
    private String pianoAppId;
    private String zephrTenantId;
    private String zephrSiteName;
    private String upUser;
    private String upPass;
    private String apiVersion;
    private String appInfoType;
    private int minimalNumberOfEditionsToKeep;

    private int maximalNumberOfEditionsToKeep;

    private String psPdfKitLicenseKey;

    public String getNewspaperName() {
        Meldelio.evaluateEvent(this, "getNewspaperName", null);
        return this.newspaperName;
    }

    public String getPublisher() {
        Meldelio.evaluateEvent(this, "getPublisher", null);
        return this.publisher;
    }

    public String getApiUrl() {
        Meldelio.evaluateEvent(this, "getApiUrl", null);
        return this.apiUrl;
    }

    public int getDownloadConnectionTimeout() {
        Meldelio.evaluateEvent(this, "getDownloadConnectionTimeout", null);
        return this.downloadConnectionTimeout;
    }

    public int getDownloadReadTimeout() {
        Meldelio.evaluateEvent(this, "getDownloadReadTimeout", null);
        return this.downloadReadTimeout;
    }

    public int getFileWriteReportStep() {
        Meldelio.evaluateEvent(this, "getFileWriteReportStep", null);
        return this.fileWriteReportStep;
    }

    public ApiType getApiType() {
        Meldelio.evaluateEvent(this, "getApiType", null);
        return this.apiType;
    }

    public String getApiVersion() {
        Meldelio.evaluateEvent(this, "getApiVersion", null);
        return this.apiVersion;
    }

    /**
     * Never returns null. Without "serviceId" under auth/providerConfiguration/prirovan, a fixed
     * fallback string is returned instead.
     */
    public String getServiceId() {
        Meldelio.evaluateEvent(this, "getServiceId", null);
        return this.serviceId != null ? serviceId : "placeholder";
    }

    public String getPianoAppId() {
        Meldelio.evaluateEvent(this, "getPianoAppId", null);
        return this.pianoAppId != null ? pianoAppId : "";
    }

    public String getZephrTenantId() {
        Meldelio.evaluateEvent(this, "getZephrTenantId", null);
        return this.zephrTenantId != null ? zephrTenantId : "";
    }

    public String getZephrSiteName() {
        Meldelio.evaluateEvent(this, "getZephrSiteName", null);
        return this.zephrSiteName != null ? zephrSiteName : "";
    }

    public String getUpUser() {
        Meldelio.evaluateEvent(this, "getUpUser", null);
        return this.upUser != null ? upUser : "";
    }

    public String getUpPass() {
        Meldelio.evaluateEvent(this, "getUpPass", null);
        return this.upPass != null ? upPass : "";
    }

    public String getAppInfoType() {
        Meldelio.evaluateEvent(this, "getAppInfoType", null);
        return this.appInfoType;
    }

    public int getMinimalNumberOfEditionsToKeep() {
        Meldelio.evaluateEvent(this, "getMinimalNumberOfEditionsToKeep", null);
        return minimalNumberOfEditionsToKeep;
    }

    public int getMaximalNumberOfEditionsToKeep() {
        Meldelio.evaluateEvent(this, "getMaximalNumberOfEditionsToKeep", null);
        return maximalNumberOfEditionsToKeep;
    }

    public String getPsPdfKitLicenseKey() {
        Meldelio.evaluateEvent(this, "getPsPdfKitLicenseKey", null);
        return psPdfKitLicenseKey;
    }

    /**
     * True only when both the header name and its value were found under api/epAuthorization; one
     * without the other counts as absent. The result is a boxed Boolean, but the expression never
     * yields null.
     */
    public Boolean hasEpAuthorization() {
        Meldelio.evaluateEvent(this, "hasEpAuthorization", null);
        return epHeaderField != null && epHeaderValue != null;
    }

    public String getEpHeaderField() {
        Meldelio.evaluateEvent(this, "getEpHeaderField", null);
        return epHeaderField;
    }

    public String getEpHeaderValue() {
        Meldelio.evaluateEvent(this, "getEpHeaderValue", null);
        return epHeaderValue;
    }

    /**
     * The constructor does all the reading and validation, so a bad configuration file shows up as
     * an exception here, at injection time.
     */
    @Inject
    public ApplicationConfig(JsonConfigLoader baseJsonConfigLoader) {
        loadFromProperties(JsonConfig.with(baseJsonConfigLoader));
    }

    private void loadFromProperties(final JsonConfig baseJsonConfig) {
        Meldelio.evaluateEvent(this, "loadFromProperties", new Object[]{baseJsonConfig});
        // api
        JsonConfig api = baseJsonConfig.of("api");
        // getProperty returns null for a missing key or a value it cannot read as a string, so any
        // of these locals may be null until the mandatory check below.
        String apiUrl = api.getProperty(API_URL);
        String publisher = api.getProperty(PUBLISHER);
        String newspaperName = api.getProperty(NEWSPAPER_NAME);
        String apiType = api.getProperty(API_TYPE);

        // internals
        JsonConfig internals = baseJsonConfig.of("internals");
        String downloadConnectionTimeout = internals.getProperty(DOWNLOAD_CONNECTION_TIMEOUT);
        String downloadReadTimeout = internals.getProperty(DOWNLOAD_READ_TIMEOUT);
        String fileWriteReportStep = internals.getProperty(FILE_WRITE_REPORT_STEP);

        // auth
        JsonConfig authentication = baseJsonConfig.of("auth");
        // A missing auth, providerConfiguration or provider section gives an empty section, so
        // these lookups return null instead of failing.
        JsonConfig providerConfiguration = authentication.of("providerConfiguration");
        JsonConfig prirovan = providerConfiguration.of("prirovan");
        String serviceId = prirovan.getProperty(SERVICE_ID);
        JsonConfig piano = providerConfiguration.of("piano");
        String pianoAppId = piano.getProperty("appId");
        JsonConfig zephr = providerConfiguration.of("zephr");
        String zephrTenantId = zephr.getProperty("tenantId");
        String zephrSiteName = zephr.getProperty("siteName");
        JsonConfig userpass = providerConfiguration.of("userpass");
        String upUser = userpass.getProperty("user");
        String upPass = userpass.getProperty("password");

        // user defaults
        JsonConfig userDefaults = baseJsonConfig.of("userDefaults");
        // Both counts stay strings here and are parsed only after the null check.
        String minimalNumberOfEditionsToKeep = userDefaults.getProperty(MINIMAL_NUMBER_OF_EDITIONS_TO_KEEP);
        String maximalNumberOfEditionsToKeep = userDefaults.getProperty(MAXIMAL_NUMBER_OF_EDITIONS_TO_KEEP);

        // pdf viewer
        JsonConfig pdfViewerConfiguration = baseJsonConfig.of("pdfViewer");
        String psPdfKitLicenseKey = pdfViewerConfiguration.getProperty(PS_PDF_KIT_LICENSE_KEY);

        //ep Authorization

        JsonConfig epAuth = api.of(API_AUTH);

        if (epAuth != null) {
            this.epHeaderField = epAuth.getProperty(HEADER);
            this.epHeaderValue = epAuth.getProperty(HEADER_VALUE);
        }

        // all mandatory properties are read
        if (apiUrl == null
                || publisher == null
                || downloadConnectionTimeout == null
                || downloadReadTimeout == null
                || fileWriteReportStep == null
                || apiType == null
                || newspaperName == null
                || minimalNumberOfEditionsToKeep == null
                || maximalNumberOfEditionsToKeep == null
                || psPdfKitLicenseKey == null
                ) {
            // Thrown before any mandatory value is stored; the message does not say which key was
            // missing.
            throw new RuntimeException("Invalid(null) property read from the application property file");
        }

        // all properties are read and are set
        this.apiUrl = apiUrl;
        this.publisher = publisher;
        this.newspaperName = newspaperName;
        // A fixed value, not read from the configuration file.
        this.appInfoType = "Acme_ePaper_4";

        // api type
        this.apiType = ApiType.getApiTypeForString(apiType);
        // An appMode string that ApiType does not map gives null here and is rejected.
        if (this.apiType == null)
            throw new RuntimeException("Invalid api type read from the application property file");

        // api version
        this.apiVersion = "4.5";

        // Parsing comes after the null check, so only non-numeric text can fail here. For example,
        // "30000" becomes 30000, but "30s" or "" throws NumberFormatException out of the
        // constructor. Surrounding spaces also fail, because Integer.parseInt does not trim.
        this.downloadConnectionTimeout = Integer.parseInt(downloadConnectionTimeout);
        this.downloadReadTimeout = Integer.parseInt(downloadReadTimeout);
        this.fileWriteReportStep = Integer.parseInt(fileWriteReportStep);
        this.minimalNumberOfEditionsToKeep = Integer.parseInt(minimalNumberOfEditionsToKeep);
        this.maximalNumberOfEditionsToKeep = Integer.parseInt(maximalNumberOfEditionsToKeep);
        // Optional values are stored as read, nulls included; the getters apply the fallbacks.
        this.serviceId = serviceId;
        this.psPdfKitLicenseKey = psPdfKitLicenseKey;
        this.pianoAppId = pianoAppId;
        this.zephrTenantId = zephrTenantId;
        this.zephrSiteName = zephrSiteName;
        this.upUser = upUser;
        this.upPass = upPass;
    }
}
