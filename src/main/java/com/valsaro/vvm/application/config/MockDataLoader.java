package com.valsaro.vvm.application.config;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valsaro.vvm.Build;
import com.valsaro.vvm.application.VVMLog;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * This class is used for staging modes, it is used to allow an unofficial way to
 * communicate with the VVM service to run tests and provide mock data needed to get data from VVM service,
 * The tests data needed by the application are running an application reading from a provided text file
 * on the device SD card.
 * <p/>
 * It is NOT used for PROD release.
 */
public class MockDataLoader {
    private static final String TAG = "MockDataLoader";

    private static final String MOCK_CONFIG_FILE_NAME = "ManageTestConfig.json";
    private static final String MOCK_PROFILE_RESPONSE_FILE_NAME = "VVMProfileResponse.json";
    private static final String MOCK_DEVICE_CONFIG_RESPONSE_FILE_NAME = "device_config.json";

    private static boolean deviceConfigMocked = false;

    /**
     * This reads the response of WSG calls from the sd card of the device
     * <p/>
     * MockData object is a config object which is used to check for all the different steps which needs
     * to be handled for testing purposes for e.g. Push notification received, device config response code.
     * Device config response can have successful response or exception response etc.,
     * This object takes care of all such cases
     *
     * @return mockdata object.
     */
    public MockData loadMockData() {
        // Outside debug builds no files are read, and callers get null.
        if (!Build.DEBUG) {
            return null;
        }
        VVMLog.d(TAG, "Attempting to read " + MOCK_CONFIG_FILE_NAME + " file on SD card");

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MOCK_CONFIG_FILE_NAME;

        String data = loadData(filePath);
        // Each injection step returns early when parsing produced null, so a missing or malformed
        // config file yields null overall.
        MockData mockData = parseMockData(data);

        injectVVMProfileResponse(mockData);
        injectDeviceConfig(mockData);

        return mockData;
    }

    /**
     * Returns null when the file is missing or cannot be read. The IOException is logged, not
     * rethrown.
     */
    protected String loadData(String filePath) {
        try {
            File configFile = new File(filePath);

            if (!configFile.exists()) {
                VVMLog.d(TAG, "File does not exist. Path: " + filePath);
                return null;
            }

            return FileUtils.readFileToString(configFile);
        } catch (IOException esp) {
            VVMLog.e(TAG, "Couldn't load file " + esp.toString(), esp);
        }
        return null;
    }

    protected MockData parseMockData(String data) {
        try {
            Gson gson = new Gson();
            // Gson returns null for null or empty input, so a missing file reaches this point as
            // null without an exception.
            MockData result = gson.fromJson(data, MockData.class);
            if (result != null) {
                result.dump();
            }

            return result;
        } catch (JsonParseException | IllegalStateException esp) {
            VVMLog.e(TAG, "Format is not correct please see documentation. " + esp.toString(), esp);
        }
        return null;
    }

    private void injectVVMProfileResponse(MockData mockData) {
        if (mockData == null) {
            return;
        }
        VVMLog.d(TAG, "Attempting to read " + MOCK_PROFILE_RESPONSE_FILE_NAME + " file on SD card");
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MOCK_PROFILE_RESPONSE_FILE_NAME;

        String data = loadData(filePath);
        // A missing profile file becomes an empty string. If the mock config requests a profile
        // response, the empty body is still injected.
        data = (data != null) ? data : "";

        // The response code comes from the mock config. This file supplies only the body.
        if (!hasWsgProfileResponse(mockData)) {
            VVMLog.d(TAG, "File " + MOCK_PROFILE_RESPONSE_FILE_NAME + " exists, wsg reponse code is not mocked");
            return;
        }

        mockData.getWsgConfig().setMockedVVMServiceProfileResponse(data);
        VVMLog.d(TAG, "Wsg reponse code was successfully mocked");
        VVMLog.d(TAG, "Mocked code: " + mockData.getWsgConfig().getWsgProfileResponse().getCode());
        VVMLog.d(TAG, "Mocked profile: " + data);
    }

    private void injectDeviceConfig(MockData mockData) {
        if (mockData == null) {
            return;
        }
        VVMLog.d(TAG, "Attempting to read " + MOCK_DEVICE_CONFIG_RESPONSE_FILE_NAME + " file on SD card");
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MOCK_DEVICE_CONFIG_RESPONSE_FILE_NAME;

        String deviceConfigData = loadData(filePath);
        // A missing device config file is injected as an empty body, but it does not mark the
        // device config as mocked.
        deviceConfigData = (deviceConfigData != null) ? deviceConfigData : "";

        if (!hasDeviceConfigResponse(mockData)) {
            VVMLog.d(TAG, "File " + MOCK_DEVICE_CONFIG_RESPONSE_FILE_NAME + " exists, wsg reponse code is not mocked");
            return;
        }

        mockData.getWsgConfig().setMockedVVMServiceDeviceConfigResponse(deviceConfigData);
        // The static flag is only ever set to true in this class. Once set, it stays set for the
        // rest of the process.
        setDeviceConfigMocked(deviceConfigData);
        VVMLog.d(TAG, "Wsg response code was successfully mocked");
        VVMLog.d(TAG, "Mocked code: " + mockData.getWsgConfig().getDeviceConfigResponse().getCode());
    }

    private boolean hasWsgProfileResponse(MockData mockData) {
        return mockData.getWsgConfig() != null && mockData.getWsgConfig().hasProfileResponse();
    }

    private boolean hasDeviceConfigResponse(MockData mockData) {
        return mockData.getWsgConfig() != null && mockData.getWsgConfig().hasDeviceConfigResponse();
    }

    public static boolean isDeviceConfigMocked() {
        return deviceConfigMocked;
    }

    private static void setDeviceConfigMocked(boolean deviceConfigMocked) {
        MockDataLoader.deviceConfigMocked = deviceConfigMocked;
    }

    /**
     * Ignores null or empty data, so the flag becomes true only when a non-empty device config
     * file was read.
     */
    private void setDeviceConfigMocked(String deviceConfigData) {
        if (!TextUtils.isEmpty(deviceConfigData)) {
            setDeviceConfigMocked(true);
        }
    }

}
