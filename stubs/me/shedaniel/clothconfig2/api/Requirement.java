// Stand-in for Cloth Config's Requirement: while it is false the entry cannot be edited.
package me.shedaniel.clothconfig2.api;

@FunctionalInterface
public interface Requirement {
    boolean check();
}
