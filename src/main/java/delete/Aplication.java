package delete;

import java.io.Serializable;

import storage.Strings;

/**
 * Nastaveni jednotlivych promennych beziciho programu.
 */
public final class Aplication implements Serializable,Strings {
    
    /**
     * Set how device can be draw.
     */
    private String zpusobKresleni;

    /**
     * Set  number of using electrodas.
     */
    private int pocetAktivníchsond;

    private boolean[] sondsUse;
    
    
    /**
     * Remote host IP.
     */
    private String remoteHostIp;
    private int remotePort;

    private int localPort;
    
    
    private String deviceName;

    /**
     * Defaults are local port 3001, the loopback remote host and drawing mode "Posun". The remote
     * port stays 0 and the device name stays null.
     */
    public Aplication() {

        setLocalPort(3001);
        setRemoteHostIp("127.0.0.1");
        setZpusobKresleni("Posun");
        
    }

  /**
   * Zero until setSondsUse is called.
   */
  public int getPocetAktivníchsond() {
        return pocetAktivníchsond;
    }
    
    

    /**
     * @return the sondsUse
     */
    public boolean[] getSondsUse() {
        return sondsUse;
    }

    /**
     * @param sondsUse the sondsUse to set
     */
    public void setSondsUse(boolean[] sondsUse) {
        // The array is kept by reference and the active count is recomputed from it. For example,
        // {true, false, true} gives 2. Editing the array afterwards does not update the count.
        this.sondsUse = sondsUse;
        int j = 0;
        for(int i =0 ; i < sondsUse.length ; i++)
        {
            if(sondsUse[i])
                j++;
        }
        this.pocetAktivníchsond = j;
    }

    public String getRemoteHostIp() {
        return this.remoteHostIp;
    }

    public void setRemoteHostIp(String remoteHostIp) {
        this.remoteHostIp = remoteHostIp;
    }

    public int getRemotePort() {
        return this.remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public int getLocalPort() {
        return this.localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

 

    /**
     * @return the zpusobKresleni
     */
    public String getZpusobKresleni() {
        return zpusobKresleni;
    }

    /**
     * @param zpusobKresleni the zpusobKresleni to set
     */
    public void setZpusobKresleni(String zpusobKresleni) {
        this.zpusobKresleni = zpusobKresleni;
    }

    /**
     * @return the deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * @param deviceName the deviceName to set
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

}
