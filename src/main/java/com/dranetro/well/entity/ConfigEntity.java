/*
 * Models a nested configuration tree as plain mutable beans with no logic: a root holding a dns
 * section and a list of outbound entries. The dns section has a hosts block with one localhost
 * entry and a list of server strings. Each outbound has a protocol, a tag, a settings block with a
 * domain strategy and a list of vnext endpoints (address, port, user ids), and a stream settings
 * block with a network name. Every field is null until its setter runs. Setters keep the list
 * reference they are given, so later changes the caller makes to that list show up here.
 */
package com.dranetro.well.entity;

import java.util.List;

public class ConfigEntity {

    private DnsBean dns;
    /**
     * Outbound order is the order of the list itself; no lookup by tag or position is offered
     * here.
     */
    private List<OutboundsBean> outbounds;

    public DnsBean getDns() {
        return dns;
    }

    public List<OutboundsBean> getOutbounds() {
        return outbounds;
    }

    public void setDns(DnsBean dns) {
        this.dns = dns;
    }

    public void setOutbounds(List<OutboundsBean> outbounds) {
        this.outbounds = outbounds;
    }

    /**
     * hosts and servers may each be null on their own, so readers must check both separately.
     */
    public static class DnsBean {

        private HostsBean hosts;
        private List<String> servers;

        public HostsBean getHosts() {
            return hosts;
        }

        public List<String> getServers() {
            return servers;
        }

        public void setHosts(HostsBean hosts) {
            this.hosts = hosts;
        }

        public void setServers(List<String> servers) {
            this.servers = servers;
        }

        /**
         * Has exactly one host field, localhost, so any other host name has no place in this type.
         */
        public static class HostsBean {

            private String localhost;

            public String getLocalhost() {
                return localhost;
            }

            public void setLocalhost(String localhost) {
                this.localhost = localhost;
            }
        }
    }

    /**
     * tag is a free string; nothing here makes tags unique across the outbounds list.
     */
    public static class OutboundsBean {

        private String protocol;
        private SettingsBean settings;
        private StreamSettingsBean streamSettings;
        private String tag;

        public String getProtocol() {
            return protocol;
        }

        public SettingsBean getSettings() {
            return settings;
        }

        public StreamSettingsBean getStreamSettings() {
            return streamSettings;
        }

        public String getTag() {
            return tag;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public void setSettings(SettingsBean settings) {
            this.settings = settings;
        }

        public void setStreamSettings(StreamSettingsBean streamSettings) {
            this.streamSettings = streamSettings;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public static class SettingsBean {

            private String domainStrategy;
            /**
             * Each vnext entry carries its own users list, so the tree is three list levels deep:
             * outbounds, vnext, users.
             */
            private List<VnextBean> vnext;

            public String getDomainStrategy() {
                return domainStrategy;
            }

            public List<VnextBean> getVnext() {
                return vnext;
            }

            public void setDomainStrategy(String domainStrategy) {
                this.domainStrategy = domainStrategy;
            }

            public void setVnext(List<VnextBean> vnext) {
                this.vnext = vnext;
            }

            public static class VnextBean {

                private String address;
                /**
                 * Port is a boxed Integer, so an unset port reads as null rather than 0, and
                 * unboxing it into an int without a check throws NullPointerException.
                 */
                private Integer port;
                private List<UsersBean> users;

                public String getAddress() {
                    return address;
                }

                public Integer getPort() {
                    return port;
                }

                public List<UsersBean> getUsers() {
                    return users;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setPort(Integer port) {
                    this.port = port;
                }

                public void setUsers(List<UsersBean> users) {
                    this.users = users;
                }

                public static class UsersBean {

                    private String id;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }
                }
            }
        }

        public static class StreamSettingsBean {

            private String network;

            public String getNetwork() {
                return network;
            }

            public void setNetwork(String network) {
                this.network = network;
            }
        }
    }
}
