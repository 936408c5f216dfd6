/*
 * Holds the delivery options and pickup addresses loaded for an order, plus the option the user
 * has selected, in a singleton created on demand. The chosen address and receive time are written
 * into the selected Distribution object itself, so they stay with that entry when the selection
 * changes. The check methods ask whether the selection's info is complete and can move the
 * selection to another option whose info is complete. Several methods read Instance without
 * creating it.
 */
package com.elvenex.youcai.Entity.Manager;

import com.elvenex.youcai.Entity.Distribution;
import com.elvenex.youcai.Entity.O2OAddress;

import java.util.ArrayList;
import java.util.List;

public class ReceverAddressManager {

    static ReceverAddressManager Instance;

    private ReceverAddressManager() {
    }

    ;

    /**
     * Both lists are created once and refilled in place by the Add methods, so list references
     * returned by the getters stay current.
     */
    List<Distribution> mDistribution = new ArrayList<Distribution>();
    List<O2OAddress> mO2OAddress = new ArrayList<O2OAddress>();
    Distribution mSelectDistribution;

    static void InitManager() {
        if (Instance == null)
            Instance = new ReceverAddressManager();
    }

    public static List<Distribution> getDistributions() {
        InitManager();
        return Instance.mDistribution;
    }

    public static void AddDistributions(List<Distribution> Distribution) {
        InitManager();
        // The first entry becomes the selection. The list must not be empty, because get(0) on an
        // empty list throws IndexOutOfBoundsException.
        Instance.mSelectDistribution = Distribution.get(0);
        Instance.mDistribution.clear();
        Instance.mDistribution.addAll(Distribution);
    }


    public static void AddO2OAddresss(List<O2OAddress> O2OAddress) {
        InitManager();
        Instance.mO2OAddress.clear();
        Instance.mO2OAddress.addAll(O2OAddress);
    }

    public static List<O2OAddress> getO2OAddress() {
        InitManager();
        return Instance.mO2OAddress;
    }

    public static void setSelectO2OAddress(O2OAddress address) {
        InitManager();
        // Needs a current selection; the address is stored on that Distribution and is read back
        // through getSelectO2OAddress.
        Instance.mSelectDistribution.mAddress = address;
    }


    public static void setSelectDistribution(Distribution s) {
        if (Instance == null)
            InitManager();
        Instance.mSelectDistribution = s;
    }

    public static void setSelectTime(String time) {
        // Requires an instance with a current selection; the time is stored on the selected
        // Distribution.
        Instance.mSelectDistribution.ReceverTime = time;
    }

    public static Distribution getSelectDistribution() {
        return Instance.mSelectDistribution;
    }

    public static boolean isSelectO2OAddress(O2OAddress address) {
        if (Instance == null || Instance.mSelectDistribution == null ||
                Instance.mSelectDistribution.mAddress == null) {
            return false;
        }
        return Instance.mSelectDistribution.mAddress.Id == address.Id;
    }

    public static boolean isSelectDistribution(Distribution s) {
        return Instance != null && Instance.mSelectDistribution != null &&
                Instance.mSelectDistribution.ID == s.ID;
    }


    public static boolean isSelectTime(String time) {
        if (Instance != null && Instance.mSelectDistribution != null &&
                Instance.mSelectDistribution.ReceverTime != null)
            return Instance.mSelectDistribution.ReceverTime.endsWith(time);
        return false;
    }


    public static O2OAddress getSelectO2OAddress() {
        if (Instance != null && Instance.mSelectDistribution != null) {
            return Instance.mSelectDistribution.mAddress;
        }
        return null;
    }


    public static String getSelectTime() {
        if (Instance != null && Instance.mSelectDistribution != null) {
            return Instance.mSelectDistribution.ReceverTime;
        }
        return null;
    }


    public static boolean SelectAllInfo() {
        if (Instance.mSelectDistribution != null) {
            return Instance.mSelectDistribution.SelectAllInfo();
        }
        return false;
    }


    /**
     * Checks the other options in order, skipping the current one by identity, and selects the
     * first one whose SelectAllInfo is true. Returns true only when the selection moved; with A
     * selected and both B and C passing, B becomes the selection.
     */
    public static boolean IsAllExistSelectInfo() {
        if (Instance.mDistribution != null) {
            int count = Instance.mDistribution.size();
            for (int i = 0; i < count; i++) {
                Distribution s = Instance.mDistribution.get(i);
                if (s == Instance.mSelectDistribution)
                    continue;
                if (s.SelectAllInfo()) {
                    Instance.mSelectDistribution = s;
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean SelectFirmInfo() {
        if (Instance.mSelectDistribution != null) {
            return Instance.mSelectDistribution.SelectFirmInfo();
        }
        return false;
    }


    /**
     * Uses the same scan as IsAllExistSelectInfo, but tests SelectFirmInfo.
     */
    public static boolean IsAllExistSelectFirmInfo() {
        if (Instance.mDistribution != null) {
            int count = Instance.mDistribution.size();
            for (int i = 0; i < count; i++) {
                Distribution s = Instance.mDistribution.get(i);
                if (s == Instance.mSelectDistribution)
                    continue;
                if (s.SelectFirmInfo()) {
                    Instance.mSelectDistribution = s;
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * Clears only the selection; both loaded lists are kept.
     */
    public static void ClearSelectData() {
        Instance.mSelectDistribution = null;
    }


}
