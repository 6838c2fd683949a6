// Stand-in for a library's internal row mapper (not served): the one member the cursor mappers implement.
package ralraro.sad30secstatus.statussong;

interface Mapper {
    Object apply(Object input);
}
